/*
 * Stand-in for the maker's older framework (cn.adraw.framework): the base of its JSON models.
 */
package cn.adraw.framework.library.model;

public abstract class BaseModel {

    private long id;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public abstract boolean isValid();
}
