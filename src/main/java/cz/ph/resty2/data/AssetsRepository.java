/*
 * Spring Data JPA repository for Asset, keyed by a String id. It adds JPQL queries for the
 * parent-child tree, for type filtering and for title search, all used by the controller.
 */
package cz.ph.resty2.data;

import cz.ph.resty2.pojo.Asset;
import cz.ph.resty2.pojo.AssetType;

import java.util.List;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.Query;

public interface AssetsRepository extends JpaRepository<Asset, String> {

    @Query("SELECT a FROM Asset a WHERE a.parentId = ?1")
    List<Asset> getChildren(String parentId);

    @Query("SELECT a FROM Asset a WHERE a.type = ?1")
    List<Asset> getAssetOfType(AssetType assetType);

    /**
     * %?1% wraps the argument in wildcards, so "Serie" matches "Serie 0" through "Serie 9".
     */
    @Query("SELECT a FROM Asset a WHERE a.title LIKE %?1%")
    List<Asset> search(String title);

    @Query("SELECT a FROM Asset a WHERE a.title LIKE %?1% AND a.type = ?2")
    List<Asset> search(String title, AssetType assetType);
}
