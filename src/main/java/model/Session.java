package model;

/** A session, as SessionPair holds it; nothing in the code reads anything of it. */
public final class Session {
}
