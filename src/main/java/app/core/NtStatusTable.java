package app.core;

public interface NtStatusTable {
}
