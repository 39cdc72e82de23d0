/*
 * Generated message type with no fields of its own, registering its default instance when the
 * class loads.
 */
package app.core;

public final class SearchResultMessage extends GeneratedMessage3 {

	private static final SearchResultMessage DEFAULT_INSTANCE = new SearchResultMessage();

	static {
		GeneratedMessage3.registerDefaultInstance(SearchResultMessage.class, DEFAULT_INSTANCE);
	}

	@Override
	public final Object dynamicMethod(int method) {
		// Codes are offset by one: 1 gives byte 1, 3 the message info, 4 a new instance, 5 an
		// adapter, 6 the default instance; others throw.
		switch(method -1) {
			case 0: return (byte) 1;
			case 2:
				return new RawMessageInfo(SearchResultMessage.DEFAULT_INSTANCE, "", null);
			case 3:
				return new SearchResultMessage();
			case 5:
				return SearchResultMessage.DEFAULT_INSTANCE;
			case 4:
				return new DefaultAdapter(SearchResultMessage.DEFAULT_INSTANCE);
		}
		throw null;
	}

}
