package app.core;

public class ReplyBody {
}
