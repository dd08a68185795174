package com.brivofen.backend;

/**
 * Backend replacement written for this project (stands in for the app's real server): one API
 * area. Every non-abstract class of package com.brivofen.backend that implements this (with a
 * no-argument constructor) is found by Backend at start and asked to register its routes.
 */
public interface Endpoints {
    void register(Router router);
}
