package app.core;

public final class SearchResultMessage extends d25 {

	private static final SearchResultMessage DEFAULT_INSTANCE = new SearchResultMessage();

	static {
		d25.k(SearchResultMessage.class, DEFAULT_INSTANCE);
	}

	@Override
	public final Object f(int method) {
		switch(method -1) {
			case 0: return (byte) 1;
			case 2:
				return new c35(SearchResultMessage.DEFAULT_INSTANCE, "", null);
			case 3:
				return new SearchResultMessage();
			case 5:
				return SearchResultMessage.DEFAULT_INSTANCE;
			case 4:
				return new DefaultInstanceProvider(SearchResultMessage.DEFAULT_INSTANCE);
		}
		throw null;
	}

}
