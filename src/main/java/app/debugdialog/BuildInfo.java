/*
 * Both version getters throw a NullPointerException instead of returning a number.
 */
package app.debugdialog;

public class BuildInfo {
  public int getMajor() {
    throw null;
  }


  public int getMinor() {
    throw null;
  }
}
