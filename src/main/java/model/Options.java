package model;

/** A session's options, as SessionPair holds them; nothing in the code reads anything of them. */
public final class Options {
}
