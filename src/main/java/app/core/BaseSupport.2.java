package app.core;

public abstract class BaseSupport extends AbstractSupport {}
