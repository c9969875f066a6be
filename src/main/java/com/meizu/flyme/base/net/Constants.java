/*
 * Holds one shared constant, a default page size of 20.
 */
package com.meizu.flyme.base.net;

public interface Constants {

    int DEFAULT_PAGE_SIZE = 20;
}
