/*
 * A deprecated subclass of Z5.c_2 with no members of its own.
 */
package A6;

@Deprecated
public final class c_2 extends Z5.c_2 {}
