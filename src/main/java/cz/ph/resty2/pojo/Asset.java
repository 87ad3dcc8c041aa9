/*
 * JPA entity for one catalog item, whose type is a movie, series, season or episode in the tests,
 * with an id generated as a UUID when it is persisted. The parent link is a plain parentId string
 * rather than a mapped relation, and children is a transient list that holds only what setChildren
 * was given.
 */
package cz.ph.resty2.pojo;

import java.util.List;

import jakarta.persistence.Entity;
import jakarta.persistence.GeneratedValue;
import jakarta.persistence.GenerationType;
import jakarta.persistence.Id;
import jakarta.persistence.Transient;

@Entity
public class Asset {
    /**
     * There is no setter, so the id stays null until JPA persists the entity and generates a UUID.
     */
    @Id
    @GeneratedValue(strategy = GenerationType.UUID)
    private String id;
    private String title;
    private AssetType type;
    /**
     * Holds the parent asset's id as text; the tests see every season of a series carry that
     * series' id here.
     */
    private String parentId;
    private Integer seasonNo;
    private Integer episodeNo;
    /**
     * This is not a column, and it stays null until setChildren is called.
     */
    @Transient
    private List<Asset> children;

    /**
     * JPA needs this no-argument constructor to build instances when loading rows.
     */
    public Asset() {
    }

    public Asset(String title, AssetType type) {
        this.title = title;
        this.type = type;
    }

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public AssetType getType() {
        return type;
    }

    public String getParentId() {
        return parentId;
    }

    public void setParentId(String parentId) {
        this.parentId = parentId;
    }

    public Integer getSeasonNo() {
        return seasonNo;
    }

    public void setSeasonNo(Integer seasonNo) {
        this.seasonNo = seasonNo;
    }

    public Integer getEpisodeNo() {
        return episodeNo;
    }

    public void setEpisodeNo(Integer episodeNo) {
        this.episodeNo = episodeNo;
    }

    public List<Asset> getChildren() {
        return children;
    }

    public void setChildren(List<Asset> children) {
        this.children = children;
    }
}
