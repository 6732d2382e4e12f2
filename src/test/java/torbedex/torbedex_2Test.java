/*
 * Drives the torbedex_2 Swing window against the server that the fixture starts. It opens the
 * window and presses Connect once for the whole class, and presses Disconnect at the end. Tests
 * find components by their text, type or icon size, and feed them mouse clicks, Enter presses and
 * direct setText or doClick calls. One test instance and one window serve every test, so state
 * carries over; some tests clear the fields they check, or reconnect first. All component work
 * runs on the event dispatch thread through onEdt, which rethrows failures in the test thread.
 */
package torbedex;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;

import java.awt.Component;
import java.awt.Container;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JTextField;
import javax.swing.JTree;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestInstance;

import brirafen.server_jtFixture;

/** Drives the real window under Xvfb, against the server started on port 12019. */
@TestInstance(TestInstance.Lifecycle.PER_CLASS)
class torbedex_2Test {

    torbedex_2 window;

    @BeforeAll
    void connect() throws Exception {
        // Makes sure the registry is up before the window's Connect button tries to reach it; the
        // returned stub is not needed.
        server_jtFixture.connect();
        // invokeAndWait ensures the window exists and is shown before any button is clicked.
        SwingUtilities.invokeAndWait(() -> {
            window = new torbedex_2();
            window.setVisible(true);
        });
        onEdt(() -> button("Connect").doClick());
    }

    @AfterAll
    void close() throws Exception {
        onEdt(() -> button("Disconnect").doClick());
        SwingUtilities.invokeAndWait(() -> window.dispose());
    }

    @Test
    void connectBrowseBandAndCubeExpression() throws Exception {
        onEdt(() -> {
            assertNotNull(label("Connected"));
            // The root child counts match the server lists: 2 databases, 7 cube variables and 2
            // pixel variable groups.
            assertEquals(2, tree("Titan").getModel().getChildCount(tree("Titan").getModel().getRoot()));
            assertEquals(7, tree("Cube variables").getModel().getChildCount(tree("Cube variables").getModel().getRoot()));
            assertEquals(2, tree("Pixel variables").getModel().getChildCount(tree("Pixel variables").getModel().getRoot()));
            // Each double-click expands the node it hits, opening the tree down to sequence A_S001
            // so that its cube rows exist for click to find.
            for (String node : new String[] {"Titan", "TitanA", "A_R01", "A_S001"}) doubleClick(tree("Titan"), node);
            click(tree("Titan"), "CM_1477456632_1.cub", 1);
            assertEquals(2, labels("CM_1477456632_1.cub").size());
            assertNotNull(labelWithIcon(600, 600));
            // After 256 is entered in the field that shows "1", the band label "255 5.120", the
            // last entry of the core band list, is expected.
            enter(field("1"), "256");
            assertNotNull(label("255 5.120"));
            enter(fieldBeside("Function for selection:"), "cmd.SAMPLES ge 16 and cmd.BACK_MAX.LAT gt 0");
            assertNotNull(label("3 cubes selected"));
        });
    }

    @Test
    void variablesInsertedByDoubleClick() throws Exception {
        onEdt(() -> {
            // Both fields are emptied because the shared window may still hold text typed by an
            // earlier test.
            fieldBeside("Function for selection:").setText("");
            fieldBeside("Function for selection or visualization:").setText("");
            JTree cubes = tree("Cube variables");
            doubleClick(cubes, "Cube variables");
            // Once the root is expanded, the rows are the root and its 7 variables (rows 0 to 7),
            // so getRowCount() - 2 = 6 is BACK_MAX. Its LON child is then the first LON row, which
            // click finds first.
            cubes.expandRow(cubes.getRowCount() - 2);
            doubleClick(cubes, "LON");
            // The inserted variable name is expected with a space on each side.
            assertEquals(" cmd.BACK_MAX.LON ", fieldBeside("Function for selection:").getText());
            JTree pixels = tree("Pixel variables");
            for (String node : new String[] {"Pixel variables", "Core bands", "2 0.913"}) doubleClick(pixels, node);
            assertEquals(" b[2,s] ", fieldBeside("Function for selection or visualization:").getText());
        });
    }

    @Test
    void mapDragRecentres() throws Exception {
        onEdt(() -> {
            button("Keep map updated").doClick();
            ((JComboBox<?>) find(c -> c instanceof JComboBox && ((JComboBox<?>) c).getItemCount() == 8).get(0))
                .setSelectedItem("Orthographic");
            JLabel map = labelWithIcon(600, 300);
            assertNotNull(map);
            // The drag moves 150 pixels right and 60 pixels up. The expected centre of 36 and 90
            // is those distances times 0.6, which is 360 over the 600-pixel width.
            map.dispatchEvent(mouse(map, MouseEvent.MOUSE_PRESSED, 100, 200, 1));
            map.dispatchEvent(mouse(map, MouseEvent.MOUSE_RELEASED, 250, 140, 1));
            assertEquals("36", fieldBeside("Central latitude").getText());
            assertEquals("90", fieldBeside("Central longitude").getText());
        });
    }

    @Test
    void connectAgainStartsAfresh() throws Exception {
        onEdt(() -> {
            // After reconnecting, only the nodes expanded below are open. The rows are Titan,
            // TitanA, TitanB, B_R05, B_R06, B_S011 and then its cubes, so row 7 is the second
            // cube; leftover expansion from the first test would shift it.
            button("Disconnect").doClick();
            button("Connect").doClick();
            JTree browse = tree("Titan");
            assertEquals(2, browse.getModel().getChildCount(browse.getModel().getRoot()));
            for (String node : new String[] {"Titan", "TitanB", "B_R06", "B_S011"}) doubleClick(browse, node);
            assertEquals("CM_1511751555_1.cub", browse.getPathForRow(7).getLastPathComponent().toString());
        });
    }

    // ---- finding components by their text or type, and user events ----

    interface edt {
        void run() throws Exception;
    }

    /**
     * A Runnable cannot throw checked exceptions, and invokeAndWait would wrap anything thrown in
     * InvocationTargetException. Capturing the throwable and rethrowing it here lets JUnit see the
     * original assertion failure.
     */
    static void onEdt(edt body) throws Exception {
        Exception[] failure = new Exception[1];
        Error[] error = new Error[1];
        SwingUtilities.invokeAndWait(() -> {
            try {
                body.run();
            } catch (Exception e) {
                failure[0] = e;
            } catch (Error e) {
                error[0] = e;
            }
        });
        // Errors are rethrown first, since assertion failures are Errors.
        if (error[0] != null) throw error[0];
        if (failure[0] != null) throw failure[0];
    }

    List<Component> find(java.util.function.Predicate<Component> test) {
        List<Component> found = new ArrayList<Component>();
        collect(window.getContentPane(), test, found);
        return found;
    }

    /**
     * A depth-first walk from the content pane in component order, so get(0) in the callers is the
     * first match in that order. Menus and other windows are not searched.
     */
    static void collect(Component c, java.util.function.Predicate<Component> test, List<Component> found) {
        if (test.test(c)) found.add(c);
        if (c instanceof Container)
            for (Component child : ((Container) c).getComponents()) collect(child, test, found);
    }

    AbstractButton button(String text) {
        // get(0) throws if no button has this text, which fails the test.
        return (AbstractButton) find(c -> c instanceof AbstractButton && text.equals(((AbstractButton) c).getText())).get(0);
    }

    List<Component> labels(String text) {
        return find(c -> c instanceof JLabel && text.equals(((JLabel) c).getText()));
    }

    /**
     * Gives null for an absent label, so callers can check presence with assertNotNull.
     */
    JLabel label(String text) {
        List<Component> found = labels(text);
        return found.isEmpty() ? null : (JLabel) found.get(0);
    }

    JLabel labelWithIcon(int width, int height) {
        List<Component> found = find(c -> c instanceof JLabel && ((JLabel) c).getIcon() != null
            && ((JLabel) c).getIcon().getIconWidth() == width && ((JLabel) c).getIcon().getIconHeight() == height);
        return found.isEmpty() ? null : (JLabel) found.get(0);
    }

    JTextField field(String text) {
        return (JTextField) find(c -> c instanceof JTextField && text.equals(((JTextField) c).getText())).get(0);
    }

    /** The nearest text field right of the label on its row, or below it, in the label's panel. */
    JTextField fieldBeside(String labelText) {
        JLabel l = label(labelText);
        JTextField best = null;
        int bestDistance = Integer.MAX_VALUE;
        for (Component c : l.getParent().getComponents()) {
            // For a label at x 10, width 100, y 20, height 20, a field at (115, 22) counts as
            // right, at distance 5 + 2 = 7. A field at (10, 50) counts as below, at distance 100 +
            // 30 = 130. The right-hand field wins.
            boolean right = c.getX() >= l.getX() + l.getWidth() && Math.abs(c.getY() - l.getY()) < l.getHeight();
            boolean below = c.getY() >= l.getY() + l.getHeight();
            int distance = Math.abs(c.getX() - l.getX() - l.getWidth()) + Math.abs(c.getY() - l.getY());
            if (c instanceof JTextField && (right || below) && distance < bestDistance) {
                best = (JTextField) c;
                bestDistance = distance;
            }
        }
        return best;
    }

    JTree tree(String root) {
        return (JTree) find(c -> c instanceof JTree && root.equals(((JTree) c).getModel().getRoot().toString())).get(0);
    }

    static void enter(JTextField field, String text) {
        field.setText(text);
        field.postActionEvent();   // what the field's Enter key runs
    }

    static void doubleClick(JTree tree, String node) {
        // A press-release-click with count 1, then again with count 2, follows a real
        // double-click; JTree toggles a node's expansion on the second.
        click(tree, node, 1);
        click(tree, node, 2);
    }

    static void click(JTree tree, String node, int count) {
        int row = -1;
        // The search stops at the first match, so among rows with the same text the topmost one is
        // used.
        for (int r = 0; r < tree.getRowCount() && row < 0; r++)
            if (tree.getPathForRow(r).getLastPathComponent().toString().equals(node)) row = r;
        // A row that is not found leaves row at -1, for which getRowBounds gives null, so the
        // assertion below names the missing node.
        Rectangle box = tree.getRowBounds(row);
        assertNotNull(box, "no row " + node);
        int x = box.x + box.width / 2, y = box.y + box.height / 2;
        for (int id : new int[] {MouseEvent.MOUSE_PRESSED, MouseEvent.MOUSE_RELEASED, MouseEvent.MOUSE_CLICKED})
            tree.dispatchEvent(mouse(tree, id, x, y, count));
    }

    static MouseEvent mouse(Component c, int id, int x, int y, int count) {
        // The release carries no modifiers because the button is up by then; press and click carry
        // BUTTON1_DOWN_MASK.
        return new MouseEvent(c, id, System.currentTimeMillis(), id == MouseEvent.MOUSE_RELEASED ? 0
            : MouseEvent.BUTTON1_DOWN_MASK, x, y, count, false, MouseEvent.BUTTON1);
    }
}
