package app.core;

public class ChallengeHeader {
}
