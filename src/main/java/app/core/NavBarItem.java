package app.core;

public class NavBarItem {
}
