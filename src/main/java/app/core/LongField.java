package app.core;

public final class LongField extends LongFieldBase {
  public long value;

  @Override
  public final int decodeLong(int paramInt, byte[] paramArrayOfByte) {
    value = BackupUtils.readIntLe(paramInt, paramArrayOfByte);
    return 4;
  }
  
  @Override
  public final int writeValue(int paramInt, byte[] paramArrayOfByte) { return 0; }
  
  @Override
  public final int computeSize(int paramInt, byte[] paramArrayOfByte) { return 0; }
  
  @Override
  public final int skipValue(int paramInt, byte[] paramArrayOfByte) { return 0; }
  
  public LongField(NbtConfig paramNbtConfig) {
    super(paramNbtConfig);
  }
}
