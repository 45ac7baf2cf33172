/*
 * A deprecated subclass of a6.a_2 that adds no members, so all its behavior is inherited.
 */
package A6;

@Deprecated
public final class b_2 extends a6.a_2 {}
