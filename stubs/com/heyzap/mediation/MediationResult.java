package com.heyzap.mediation;

/**
 * Stand-in for Heyzap's mediation outcome: the id of the auction that picked the ad.
 */
public class MediationResult {
    public String id;
}
