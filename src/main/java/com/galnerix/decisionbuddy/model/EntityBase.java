package com.galnerix.decisionbuddy.model;

/**
 * Base of stored entities. Two entities are equal when they are of the same class and have the
 * same id and source type, so list lookups match a stored row with its copy in memory.
 */
public abstract class EntityBase implements Comparable {

    private int sourceType;

    public abstract long getId();

    public int getSourceType() {
        return sourceType;
    }

    public void setSourceType(int sourceType) {
        this.sourceType = sourceType;
    }

    @Override
    public boolean equals(Object other) {
        if (other == null || other.getClass() != getClass()) {
            return false;
        }
        EntityBase entity = (EntityBase) other;
        return entity.getId() == getId() && entity.getSourceType() == getSourceType();
    }

    @Override
    public int hashCode() {
        return (int) (getId() ^ (getId() >>> 32)) * 31 + getSourceType();
    }
}
