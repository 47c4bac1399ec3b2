package com.melsatia.org.main.fragment.org;

import java.io.Serializable;

/**
 * An organisation (department or group) of the older contacts: its name, how many people it holds
 * and the notice-board sector it posts to.
 */
public class OrgInfo implements Serializable {
    public String id;
    public String name;
    public String people_number;
    public SectorDef sectorDef;

    public static class SectorDef implements Serializable {
        public String id;
    }
}
