package com.heyzap.mediation.config;

/**
 * Stand-in for Heyzap's mediation config, which the test screen waits for but does not read.
 */
public class MediationConfig {
}
