// Stand-in for Sable's reasons a ship is removed.
package dev.ryanhcode.sable.sublevel.storage;

public enum SubLevelRemovalReason { REMOVED }
