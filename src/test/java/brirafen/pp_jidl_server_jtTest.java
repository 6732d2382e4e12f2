/*
 * Runs the server end to end through RMI on SSL, as a client would. Each test gets the shared
 * remote stub from server_jtFixture, a fresh ID and a started Titanbrowse session, and ends that
 * session afterwards. The expected names, sizes and counts depend on the cube data the server
 * opens. The tests cover the browse chain, cube headers, band and map images, the cube and pixel
 * selection modes, IDL errors that arrive as RemoteException, and forgetting an ended session.
 */
package brirafen;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.rmi.RemoteException;
import java.util.List;

import javax.imageio.ImageIO;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class pp_jidl_server_jtTest {

    pp_jidl_jt obj;
    byte[] id;

    @BeforeEach
    void session() throws Exception {
        obj = server_jtFixture.connect();
        id = obj.getID();
        obj.startTitanbrowse(id);
    }

    @AfterEach
    void end() throws Exception {
        // A test that has already ended its session sets id to null, so the session is not ended
        // twice, which would throw.
        if (id != null) obj.endSession(id);
    }

    @Test
    void sessionAsConnectRunsIt() throws Exception {
        // UUID text bytes are all positive ASCII, so the sum is positive exactly when the ID is
        // non-empty; 36 characters, each at least '-' (45), sum to at least 1620.
        int tid = 0;
        for (byte b : id) tid += b;
        assertTrue(tid > 0);
        assertTrue(obj.getMessages(id).stream().anyMatch(m -> m.matches("PP_DB +OBJREF += <.*CUBEDB\\)>")));
        assertEquals(List.of("TitanA", "TitanB"), obj.getobjstree(id));
        assertEquals(List.of("FILE", "REV", "SEQ", "SAMPLES", "LINES", "BACK_MAX", "BACK_MIN"), obj.getcubevartree(id, 0));
        assertEquals(List.of("LAT", "LON"), obj.getcubevartree(id, 1));
        // An empty group name gives the top-level groups rather than the members of one group.
        assertEquals(List.of("Backplanes", "Core bands"), obj.getpixelvartree(id, ""));
        List<String> bands = obj.getpixelvartree(id, "Core bands");
        assertEquals(256, bands.size());
        // Band entries run from "0 0.880" to "255 5.120", an index followed by a value with three
        // decimals.
        assertEquals("0 0.880", bands.get(0));
        assertEquals("255 5.120", bands.get(255));
        obj.clearMessages(id);
        assertEquals(0, obj.getMessages(id).size());
    }

    @Test
    void browseChainFromDatabaseToCubeHeader() throws Exception {
        assertEquals(List.of("B_R05", "B_R06"), obj.getrevs(id, 1));
        assertEquals(List.of("A_S001", "A_S002"), obj.getseqs(id, 0, "A_R01"));
        assertEquals(List.of("B_S011"), obj.getseqs(id, 1, "B_R06"));
        assertEquals(List.of("CM_1477456632_1.cub", "CM_1477457011_1.cub"), obj.getcubes(id, 0, "A_S001"));
        List<String> header = obj.getcube(id, 0, "CM_1477456632_1.cub");
        assertEquals("CM_1477456632_1.cub", header.get(0));
        assertTrue(header.contains("SAMPLES = 16"), header.toString());
        assertTrue(header.contains("BACK_MAX.LAT = 15.5"), header.toString());
        assertTrue(header.contains("BACK_MIN.LON = -67.5"), header.toString());
        // Database 1 has no cube of this name, so the IDL call fails and run throws.
        assertThrows(RemoteException.class, () -> obj.getcube(id, 1, "CM_1477456632_1.cub"));
    }

    @Test
    void bandAndMapDecodeAsImagesOfTheExpectedSize() throws Exception {
        BufferedImage band = image(obj.getband(id, 0, "CM_1481624349_1.cub", 255));
        assertEquals(20, band.getWidth());
        assertEquals(10, band.getHeight());
        for (int projection = 0; projection < 8; projection++) {
            BufferedImage map = image(obj.getmap(id, 1, projection, 30, -45, 2.0));
            // For each of the 8 projection values, the map comes back twice as wide as it is tall.
            assertEquals(2 * map.getHeight(), map.getWidth());
        }
    }

    static BufferedImage image(byte[] png) throws Exception {
        return ImageIO.read(new ByteArrayInputStream(png));
    }

    @Test
    void cubeSelectionModesAndList() throws Exception {
        // As used here, mode 1 selects all 7 cubes, mode 0 selects none, and mode 2 keeps the
        // cubes for which the expression holds.
        assertEquals(7, obj.selectcubes(id, 1, " "));
        assertEquals(7, obj.getCubeList(id).size());
        assertEquals(0, obj.selectcubes(id, 0, " "));
        assertEquals(0, obj.getCubeList(id).size());
        assertEquals(3, obj.selectcubes(id, 2, " cmd.BACK_MAX.LAT gt 40 and cmd.SAMPLES ge 18 or cmd.REV eq 'A_R02'"));
        assertEquals(List.of("CM_1481624349_1.cub A_R01 A_S002", "CM_1487299213_1.cub A_R02 A_S003",
            "CM_1511750103_1.cub B_R06 B_S011"), obj.getCubeList(id));
        assertEquals(1, obj.selectcubes(id, 2, "cmd.FILE eq 'CM_1477457011_1.cub'"));
        assertEquals(List.of("CM_1477457011_1.cub A_R01 A_S001"), obj.getCubeList(id));
    }

    @Test
    void pixelSelectionModesAndList() throws Exception {
        // The expected total is the sum of samples times lines over the seven cubes: 192 + 144 +
        // 200 + 256 + 140 + 216 + 80 = 1228.
        assertEquals(16 * 12 + 12 * 12 + 20 * 10 + 16 * 16 + 14 * 10 + 18 * 12 + 10 * 8, obj.selectpixels(id, 1, " "));
        assertEquals(0, obj.selectpixels(id, 0, " "));
        assertEquals(0, obj.getPixelList(id).size());
        // A pixel expression takes backplanes by name and bands by index. Each listed pixel is its
        // cube file followed by four numbers.
        assertEquals(2, obj.selectpixels(id, 2, "b['LAT',s] gt 75 and b['LON',s] lt -7 and b[100,s] gt 0"));
        assertEquals(List.of("CM_1511750103_1.cub 0 0 75.5 -8.5", "CM_1511750103_1.cub 1 0 75.5 -7.5"), obj.getPixelList(id));
    }

    @Test
    void badExpressionIsAnIdlErrorAndKeepsTheSelection() throws Exception {
        obj.selectcubes(id, 1, " ");
        // Each malformed cube expression must come back as an IDL error labelled with the
        // CUBEDB::SELECTCUBES method.
        for (String bad : new String[] {"cmd.NOPE eq 1", "cmd.FILE eq 3", "cmd.LINES eq", "cmd.LINES is 3"}) {
            RemoteException e = assertThrows(RemoteException.class, () -> obj.selectcubes(id, 2, bad));
            assertTrue(e.getMessage().contains("% CUBEDB::SELECTCUBES: "), e.getMessage());
        }
        // Band 256 is outside the 0 to 255 range, and a cube variable is not accepted in a pixel
        // expression.
        assertThrows(RemoteException.class, () -> obj.selectpixels(id, 2, "b[256,s] gt 0"));
        assertThrows(RemoteException.class, () -> obj.selectpixels(id, 2, "cmd.LINES gt 0"));
        // The select-all from the start of the test is still in force, so failed selections leave
        // the list unchanged.
        assertEquals(7, obj.getCubeList(id).size());
    }

    @Test
    void endSessionForgetsTheSession() throws Exception {
        obj.endSession(id);
        assertThrows(RemoteException.class, () -> obj.getMessages(id));
        // Marks the session as already ended, so end skips it.
        id = null;
    }
}
