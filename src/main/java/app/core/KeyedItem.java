package app.core;

import app.core.w40;

public interface KeyedItem extends w40 {
    Key2 getKey();
}
