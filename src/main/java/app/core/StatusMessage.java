/*
 * Message type with a single list field, items, which starts as ObjectArrayList.EMPTY. Its default
 * instance is registered with GeneratedMessage3 when the class loads.
 */
package app.core;

public final class StatusMessage
    extends GeneratedMessage3
{
    private static final StatusMessage DEFAULT_INSTANCE = new StatusMessage();
    private ObjectArrayList items;

    static
    {
        GeneratedMessage3.registerDefaultInstance(StatusMessage.class, DEFAULT_INSTANCE);
    }

    public StatusMessage()
    {
        items = ObjectArrayList.EMPTY;
    }

    @Override
    public final Object dynamicMethod(int i)
    {
       // The nested switch gives the same mapping as a flat one. 3 returns a RawMessageInfo whose
       // field data includes FieldTypes.ELEMENT_TYPE, 1 gives byte 1, 4 a new instance, 5 a
       // DefaultAdapter and 6 the default instance. Any other number throws NullPointerException.
       switch (i - 1)
        {
            case 2:
                Object[] objArr = {"", FieldTypes.ELEMENT_TYPE};
                StatusMessage defaultInstance = DEFAULT_INSTANCE;
                return new RawMessageInfo(defaultInstance, "", objArr);
            default:
                switch (i - 1)
                {
                    case 0:
                        return (byte) 1;
                    case 3:
                        return new StatusMessage();
                    case 4:
                        return new DefaultAdapter(DEFAULT_INSTANCE);
                    case 5:
                        return DEFAULT_INSTANCE;
                    default:
                        throw null;
                }
        }
    }
}
