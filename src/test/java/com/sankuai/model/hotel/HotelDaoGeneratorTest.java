/*
 * Runs HotelDaoGenerator.main with a JUnit temporary folder as its only argument. It checks that
 * the generated sources land under the dao package path in that folder, including the Gson name on
 * Hotel's partner field. No Robolectric runner is used, because the test only writes and reads
 * files.
 */
package com.sankuai.model.hotel;

import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The generator tool writes the hotel schema's entities and DAOs into the folder it is given,
 * with the JSON names of the renamed properties.
 */
public class HotelDaoGeneratorTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void writesTheSchemaIntoTheGivenFolder() throws Exception {
        // The output root is the first argument, so the generated files go into the temporary
        // folder.
        HotelDaoGenerator.main(new String[]{folder.getRoot().getPath()});

        File dao = new File(folder.getRoot(), "com/sankuai/model/hotel/dao");
        for (String name : new String[]{"DaoMaster", "DaoSession", "Hotel", "HotelDao", "BookingOrder", "FavoriteDao"}) {
            assertTrue(name, new File(dao, name + ".java").isFile());
        }
        String hotel = new String(Files.readAllBytes(new File(dao, "Hotel.java").toPath()), StandardCharsets.UTF_8);
        // The exact text, including its newline and four-space indent, is matched, so any change
        // to the generator's layout fails this check.
        assertTrue(hotel.contains("@SerializedName(\"zlSourceType\")\n    private Integer partner;"));
    }
}
