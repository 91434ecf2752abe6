/*
 * Integer ids for bindable properties; DataBinderMapperImpl turns them back into the names "_all"
 * and "controller".
 */
package belvevex.clickcampussolution.com.bloomingdale;

public class BR {
    public static final int _all = 0;

    public static final int controller = 1;
}
