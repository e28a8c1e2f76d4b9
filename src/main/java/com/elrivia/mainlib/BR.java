package com.elrivia.mainlib;

/**
 * 리소스 참조 클래스
 */
public class BR {
    /**
     * Id 0 is the data binding id that stands for every bindable property.
     */
    public static final int _all = 0;
}
