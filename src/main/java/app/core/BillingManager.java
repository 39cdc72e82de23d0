package app.core;

public class BillingManager {
}
