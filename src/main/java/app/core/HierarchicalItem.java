package app.core;

public class HierarchicalItem {
}
