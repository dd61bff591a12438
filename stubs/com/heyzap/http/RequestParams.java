package com.heyzap.http;

/**
 * Stand-in for Heyzap's HTTP request parameters (the test screen sends none).
 */
public class RequestParams {
}
