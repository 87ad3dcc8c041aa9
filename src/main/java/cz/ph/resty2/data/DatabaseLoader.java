/*
 * Seeds the store at startup through a CommandLineRunner: ten movies and ten series, each series
 * with five seasons of ten episodes. Parents are saved first so that the id returned by save can
 * be written into each child's parentId, which getChildren queries later.
 */
package cz.ph.resty2.data;

import cz.ph.resty2.pojo.Asset;
import cz.ph.resty2.pojo.AssetType;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.boot.CommandLineRunner;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;

@Configuration
public class DatabaseLoader {

    private static final Logger log = LoggerFactory.getLogger(DatabaseLoader.class);

    @Bean
    CommandLineRunner initDatabase(AssetsRepository repository) {

        // The total is 10 movies + 10 series + 50 seasons + 500 episodes = 570 rows, which is the
        // count logged at the end.
        return args -> {
            for (int i = 0; i < 10; i++) {
                repository.save(new Asset("Movie " + i, AssetType.movie));
            }

            for (int i = 0; i < 10; i++) {
                String seriesId = repository.save(new Asset("Serie " + i, AssetType.series)).getId();

                for (int j = 0; j < 5; j++) {
                    Asset season = new Asset("Season " + (j + 1), AssetType.season);
                    season.setParentId(seriesId);
                    season.setSeasonNo(j + 1);

                    String seasonId = repository.save(season).getId();

                    for (int k = 0; k < 10; k++) {
                        Asset episode = new Asset("Episode " + (k + 1), AssetType.episode);
                        episode.setParentId(seasonId);
                        // Episodes also store their season number, so each one carries its full
                        // position without a lookup of its parent.
                        episode.setSeasonNo(j + 1);
                        episode.setEpisodeNo(k + 1);
                        repository.save(episode);
                    }
                }
            }

            log.info("Preloading items: " + repository.count());
        };
    }
}
