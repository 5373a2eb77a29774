/*
 * Pairs a Session with its Options in two final fields that the constructor sets once.
 */
package app.session;

import model.Session;
import model.Options;

/**
 * сессия и параметры
 * */
public final class SessionPair {

  public final Session session;

  public final Options options;

  public SessionPair(Session session, Options options) {
    this.session = session;
    this.options = options;
  }
}
