/*
 * Field that takes one int from the buffer through BackupUtils.readIntLe into value and reports 4
 * bytes consumed. Its write methods and readBytes do nothing and return 0.
 */
package app.core;

public final class LongField extends LongFieldBase {
  public long value;

  @Override
  public final int readParameterWords(int paramInt, byte[] paramArrayOfByte) {
    value = BackupUtils.readIntLe(paramInt, paramArrayOfByte);
    return 4;
  }
  
  @Override
  public final int writeParameterWords(int paramInt, byte[] paramArrayOfByte) { return 0; }
  
  @Override
  public final int writeBytes(int paramInt, byte[] paramArrayOfByte) { return 0; }
  
  @Override
  public final int readBytes(int paramInt, byte[] paramArrayOfByte) { return 0; }
  
  public LongField(NbtConfig paramNbtConfig) {
    super(paramNbtConfig);
  }
}
