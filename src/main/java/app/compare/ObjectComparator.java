/*
 * Computes a three-way comparison and accumulates it in the public result field. compare only acts
 * while result is still 0, so successive calls on one instance chain like a lexicographic
 * comparison: the first pair that differs decides the outcome. Nulls sort before non-null values.
 * Arrays are compared by length first and then element by element. Other objects go through
 * Comparable.compareTo. Callers set result back to 0 before starting an unrelated comparison.
 */
package app.compare;

public final class ObjectComparator {

    /**
     * 0 means equal so far, a negative value means first sorts before second, and a positive value
     * means first sorts after second. Read only the sign, because compareTo and the wrapper
     * compare methods need not return exactly -1 or 1.
     */
    public int result;

    /**
     * Returns nothing; callers read result afterwards. Example: with result 0, compare(1, 2) sets
     * -1 through Integer.compareTo, and a later compare("b", "a") is skipped, leaving -1.
     */
    public void compare(Object first, Object second) {
        if (this.result == 0) {
            // The same reference, including both arguments being null, counts as equal and leaves
            // result at 0.
            if (first == second) {
                ;
            } else if (first == null) {
                // Null sorts first, so compare(null, "x") gives -1 and compare("x", null) gives 1.
                this.result = -1;
            } else if (second == null) {
                this.result = 1;
            } else if (first.getClass().isArray()) {
                // The branch is chosen by the array type of first; second is cast to the same
                // type, so it must be an array of the same kind or the cast throws
                // ClassCastException.
                if (first instanceof long[]) {
                    long[] left = (long[])first;
                    long[] right = (long[])second;
                    if (this.result == 0) {
                        if (left != right) {
                            // Length decides before any element is read: {9} against {1, 2} gives
                            // -1, because the shorter array sorts first whatever its contents.
                            if (left.length != right.length) {
                                this.result = left.length < right.length ? -1 : 1;
                            } else {
                                // With equal lengths, the first differing index decides. For {1,
                                // 5, 3} against {1, 2, 9}, index 1 sets a positive result and the
                                // check at index 2 returns.
                                for (int i = 0; i < left.length; ++i) {
                                    if (this.result != 0) {
                                        return;
                                    }
                                    long leftValue = left[i];
                                    long rightValue = right[i];
                                    if (this.result == 0) {
                                        this.result = Long.compare(leftValue, rightValue);
                                    }
                                }


                            }
                        }
                    }
                } else if (first instanceof int[]) {
                    int[] left = (int[])first;
                    int[] right = (int[])second;
                    if (this.result == 0) {
                        if (left != right) {
                            if (left.length != right.length) {
                                this.result = left.length < right.length ? -1 : 1;
                            } else {
                                for (int i = 0; i < left.length; ++i) {
                                    if (this.result != 0) {
                                        return;
                                    }

                                    int leftValue = left[i];
                                    int rightValue = right[i];
                                    if (this.result == 0) {
                                        this.result = Integer.compare(leftValue, rightValue);
                                    }
                                }


                            }
                        }
                    }
                } else if (first instanceof short[]) {
                    short[] left = (short[])first;
                    short[] right = (short[])second;
                    if (this.result == 0) {
                        if (left != right) {
                            if (left.length != right.length) {
                                this.result = left.length < right.length ? -1 : 1;
                            } else {
                                for (int i = 0; i < left.length; ++i) {
                                    if (this.result != 0) {
                                        return;
                                    }

                                    short leftValue = left[i];
                                    short rightValue = right[i];
                                    if (this.result == 0) {
                                        this.result = Short.compare(leftValue, rightValue);
                                    }
                                }


                            }
                        }
                    }
                } else if (first instanceof char[]) {
                    char[] left = (char[])first;
                    char[] right = (char[])second;
                    if (this.result == 0) {
                        if (left != right) {
                            if (left.length != right.length) {
                                this.result = left.length < right.length ? -1 : 1;
                            } else {
                                for (int i = 0; i < left.length; ++i) {
                                    if (this.result != 0) {
                                        return;
                                    }

                                    char leftValue = left[i];
                                    char rightValue = right[i];
                                    if (this.result == 0) {
                                        this.result = Character.compare(leftValue, rightValue);
                                    }
                                }


                            }
                        }
                    }
                } else if (first instanceof byte[]) {
                    byte[] left = (byte[])first;
                    byte[] right = (byte[])second;
                    if (this.result == 0) {
                        if (left != right) {
                            if (left.length != right.length) {
                                this.result = left.length < right.length ? -1 : 1;
                            } else {
                                for (int i = 0; i < left.length; ++i) {
                                    if (this.result != 0) {
                                        return;
                                    }

                                    byte leftValue = left[i];
                                    byte rightValue = right[i];
                                    if (this.result == 0) {
                                        this.result = Byte.compare(leftValue, rightValue);
                                    }
                                }


                            }
                        }
                    }
                } else if (first instanceof double[]) {
                    double[] left = (double[])first;
                    double[] right = (double[])second;
                    if (this.result == 0) {
                        if (left != right) {
                            if (left.length != right.length) {
                                this.result = left.length < right.length ? -1 : 1;
                            } else {
                                for (int i = 0; i < left.length; ++i) {
                                    if (this.result != 0) {
                                        return;
                                    }

                                    double leftValue = left[i];
                                    double rightValue = right[i];
                                    if (this.result == 0) {
                                        // Double.compare puts NaN above every other value and
                                        // equal to itself, and puts -0.0 below 0.0, unlike the <
                                        // operator.
                                        this.result = Double.compare(leftValue, rightValue);
                                    }
                                }


                            }
                        }
                    }
                } else if (first instanceof float[]) {
                    float[] left = (float[])first;
                    float[] right = (float[])second;
                    if (this.result == 0) {
                        if (left != right) {
                            if (left.length != right.length) {
                                this.result = left.length < right.length ? -1 : 1;
                            } else {
                                for (int i = 0; i < left.length; ++i) {
                                    if (this.result != 0) {
                                        return;
                                    }

                                    float leftValue = left[i];
                                    float rightValue = right[i];
                                    if (this.result == 0) {
                                        // Float.compare orders NaN and -0.0 the same way
                                        // Double.compare does above.
                                        this.result = Float.compare(leftValue, rightValue);
                                    }
                                }


                            }
                        }
                    }
                } else if (first instanceof boolean[]) {
                    boolean[] left = (boolean[])first;
                    boolean[] right = (boolean[])second;
                    if (this.result == 0) {
                        if (left != right) {
                            if (left.length != right.length) {
                                this.result = left.length < right.length ? -1 : 1;
                            } else {
                                for (int i = 0; i < left.length; ++i) {
                                    if (this.result != 0) {
                                        return;
                                    }

                                    boolean leftValue = left[i];
                                    boolean rightValue = right[i];
                                    if (this.result == 0) {
                                        // false sorts before true, so {false} against {true} gives
                                        // -1.
                                        if (leftValue != rightValue) {
                                            if (leftValue) {
                                                this.result = 1;
                                            } else {
                                                this.result = -1;
                                            }
                                        }
                                    }
                                }


                            }
                        }
                    }
                } else {
                    // Arrays of any reference type, including nested arrays such as int[][], land
                    // here as Object[].
                    Object[] left = (Object[])first;
                    Object[] right = (Object[])second;
                    if (this.result == 0) {
                        if (left != right) {
                            if (left.length != right.length) {
                                this.result = left.length < right.length ? -1 : 1;
                            } else {
                                // Each element pair recurses into compare on this same instance,
                                // and the loop stops as soon as an element sets result. Example:
                                // {{1, 2}} against {{1, 3}} has equal lengths and recurses into
                                // the int[] branch, giving -1.
                                for (int i = 0; this.result == 0 && i < left.length; ++i) {
                                    this.compare(left[i], right[i]);
                                }
                            }

                        }
                    }
                }
            } else {
                // first must implement Comparable or this cast throws ClassCastException. second
                // is passed unchecked, so its type must be one that first's compareTo accepts.
                this.result = ((Comparable) first).compareTo(second);
            }

        }
    }
}
