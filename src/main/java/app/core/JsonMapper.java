package app.core;

public class JsonMapper {
}
