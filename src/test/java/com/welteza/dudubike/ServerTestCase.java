package com.welteza.dudubike;

import org.junit.Before;

/**
 * The stand-in server runs from the start of each test, also for the screens that show the
 * server's texts before anyone signs in; logIn signs a user in.
 */
public abstract class ServerTestCase extends LoginTestCase {

    @Before
    public void startServerFirst() {
        startServer();
    }
}
