/*
 * Abstract base that adds the RandomAccess and Sized markers to its superclass and declares no
 * members.
 */
package app.core;

import java.util.RandomAccess;

public abstract class RandomAccessList extends ads_mobile_sdk.j implements RandomAccess, Sized {

}
