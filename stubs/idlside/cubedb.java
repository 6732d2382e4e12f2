/*
 * Stand-in for the IDL-side cube database that the server opens in IDL (outside code that cannot
 * be had here). The IDL bridge stand-in creates it with obj_new('cubedb', FILE) and calls its
 * methods. It reads the sample data file (stubs/idlside/cubes.txt: one line a cube) and does the
 * real work from it: lists, headers, band images, selections and maps.
 *
 * A pixel at (sample, line) of a cube with centre (CLAT, CLON) lies at
 *   LAT = CLAT + ((LINES-1)/2 - line)        LON = CLON + (sample - (SAMPLES-1)/2)
 * (one degree a pixel, LON wrapped to -180..180). Its 256 core bands, at wavelengths W evenly
 * spaced from 0.88 to 5.12 micrometres, hold
 *   (1 + 0.5 * sin(4 LAT + W) * cos(3 LON)) * exp(-(W - 2.8)^2 / 2)      (angles in degrees)
 */
package idlside;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

import org.locationtech.proj4j.CRSFactory;
import org.locationtech.proj4j.ProjCoordinate;
import org.locationtech.proj4j.proj.Projection;

public class cubedb {

    static final int BANDS = 256;
    static final String[] CUBEVARS = {"FILE", "REV", "SEQ", "SAMPLES", "LINES", "BACK_MAX", "BACK_MIN"};
    static final String[] BACKPLANES = {"LAT", "LON"};
    // Projections in the client's order; null is Near Side Perspective, drawn by its own formula.
    static final String[] PROJECTIONS = {"moll", "eqc", "ortho", "stere", null, "sinu", "goode", "robin"};
    static final int MAPHEIGHT = 360;
    static final Pattern TOKEN = Pattern.compile(
        "\\s*(cmd\\.\\w+(?:\\.\\w+)?|b\\[\\s*(?:'\\w+'|\\d+)\\s*,\\s*s\\s*\\]|'[^']*'"
        + "|[-+]?(?:\\d+\\.?\\d*|\\.\\d+)(?:[eE][-+]?\\d+)?|\\w+)\\s*", Pattern.CASE_INSENSITIVE);
    static final Pattern PIXELREF = Pattern.compile("b\\[\\s*(?:'(\\w+)'|(\\d+))\\s*,\\s*s\\s*\\]",
        Pattern.CASE_INSENSITIVE);
    static final List<String> OPS = List.of("eq", "ne", "lt", "le", "gt", "ge");

    /** One line of the data file. */
    static class cube {
        String mdb, rev, seq, file;
        int samples, lines;
        double clat, clon;

        double lat(int line) {
            return clat + ((lines - 1) / 2.0 - line);
        }

        double lon(int sample) {
            double x = clon + (sample - (samples - 1) / 2.0);
            return ((x + 180) % 360 + 360) % 360 - 180;
        }
    }

    /** One comparison of a selection expression: a variable, an operator and a literal. */
    static class comparison {
        Object ref;
        String op;
        Object literal;
        String joined;
    }

    final List<cube> cubes = new ArrayList<cube>();
    final List<String> mdbs = new ArrayList<String>();
    cube current;
    List<cube> cubeselection = new ArrayList<cube>();
    List<String> pixelselection = new ArrayList<String>();

    public cubedb(String file) throws IOException {
        for (String line : Files.readAllLines(Paths.get(file))) {
            String[] f = line.trim().split("\\s+");
            if (f[0].isEmpty() || f[0].startsWith("#")) continue;
            cube c = new cube();
            c.mdb = f[0]; c.rev = f[1]; c.seq = f[2]; c.file = f[3];
            c.samples = Integer.parseInt(f[4]); c.lines = Integer.parseInt(f[5]);
            c.clat = Double.parseDouble(f[6]); c.clon = Double.parseDouble(f[7]);
            cubes.add(c);
        }
        LinkedHashSet<String> names = new LinkedHashSet<String>();
        for (cube c : cubes) names.add(c.mdb);
        mdbs.addAll(names);
    }

    static double wavelength(int band) {
        return 0.88 + band * (5.12 - 0.88) / (BANDS - 1);
    }

    static double value(double w, double lat, double lon) {
        return (1 + 0.5 * Math.sin(Math.toRadians(4 * lat) + w) * Math.cos(Math.toRadians(3 * lon)))
            * Math.exp(-(w - 2.8) * (w - 2.8) / 2);
    }

    // ---- lists ----

    public String[] getobjs() {
        return mdbs.toArray(new String[0]);
    }

    public String[] getrevs(int mdb) {
        LinkedHashSet<String> r = new LinkedHashSet<String>();
        for (cube c : indb(mdb)) r.add(c.rev);
        return r.toArray(new String[0]);
    }

    public String[] getseqs(int mdb, String rev) {
        LinkedHashSet<String> r = new LinkedHashSet<String>();
        for (cube c : indb(mdb)) if (c.rev.equals(rev)) r.add(c.seq);
        return r.toArray(new String[0]);
    }

    public String[] getcubes(int mdb, String seq) {
        ArrayList<String> r = new ArrayList<String>();
        for (cube c : indb(mdb)) if (c.seq.equals(seq)) r.add(c.file);
        return r.toArray(new String[0]);
    }

    List<cube> indb(int mdb) {
        if (mdb < 0 || mdb >= mdbs.size()) throw new IllegalArgumentException("No database number " + mdb + ".");
        ArrayList<cube> r = new ArrayList<cube>();
        for (cube c : cubes) if (c.mdb.equals(mdbs.get(mdb))) r.add(c);
        return r;
    }

    cube find(int mdb, String file) {
        for (cube c : indb(mdb)) if (c.file.equals(file)) return c;
        throw new IllegalArgumentException("No cube " + file + " in " + mdbs.get(mdb) + ".");
    }

    public String[] getcubevartree(int index) {
        return (index == 0 ? CUBEVARS : BACKPLANES).clone();
    }

    public String[] getpixelvartree(String group) {
        if (group.isEmpty()) return new String[] {"Backplanes", "Core bands"};
        if (group.equals("Backplanes")) return BACKPLANES.clone();
        if (!group.equals("Core bands")) throw new IllegalArgumentException("No pixel group " + group + ".");
        String[] r = new String[BANDS];
        for (int i = 0; i < BANDS; i++) r[i] = String.format(Locale.ROOT, "%d %.3f", i, wavelength(i));
        return r;
    }

    // ---- one cube ----

    /** The file name, then NAME = value for each header. */
    public String[] getcube(int mdb, String file) {
        cube c = find(mdb, file);
        ArrayList<String> r = new ArrayList<String>();
        r.add(c.file);
        for (String name : new String[] {"FILE", "REV", "SEQ", "SAMPLES", "LINES", "BACK_MAX.LAT",
                "BACK_MAX.LON", "BACK_MIN.LAT", "BACK_MIN.LON"})
            r.add(name + " = " + text(header(c, name)));
        return r.toArray(new String[0]);
    }

    static String text(Object v) {
        return v instanceof Double && (Double) v == Math.rint((Double) v) ? Long.toString(((Double) v).longValue()) : v.toString();
    }

    static Object header(cube c, String name) {
        switch (name) {
            case "FILE": return c.file;
            case "REV": return c.rev;
            case "SEQ": return c.seq;
            case "SAMPLES": return (double) c.samples;
            case "LINES": return (double) c.lines;
            default: break;
        }
        boolean max = name.startsWith("BACK_MAX.");
        double best = max ? -Double.MAX_VALUE : Double.MAX_VALUE;
        for (int l = 0; l < c.lines; l++)
            for (int s = 0; s < c.samples; s++) {
                double v = name.endsWith(".LAT") ? c.lat(l) : c.lon(s);
                best = max ? Math.max(best, v) : Math.min(best, v);
            }
        return best;
    }

    /** A grey PNG, samples by lines, scaled between the band's least and greatest value. */
    public byte[] getband(int mdb, String file, int band) throws IOException {
        cube c = find(mdb, file);
        if (band < 0 || band >= BANDS) throw new IllegalArgumentException("No band " + band + ".");
        double w = wavelength(band);
        double[][] v = new double[c.lines][c.samples];
        double lo = Double.MAX_VALUE, hi = -Double.MAX_VALUE;
        for (int l = 0; l < c.lines; l++)
            for (int s = 0; s < c.samples; s++) {
                v[l][s] = value(w, c.lat(l), c.lon(s));
                lo = Math.min(lo, v[l][s]);
                hi = Math.max(hi, v[l][s]);
            }
        BufferedImage img = new BufferedImage(c.samples, c.lines, BufferedImage.TYPE_BYTE_GRAY);
        for (int l = 0; l < c.lines; l++)
            for (int s = 0; s < c.samples; s++) {
                int g = hi > lo ? (int) Math.round(255 * (v[l][s] - lo) / (hi - lo)) : 0;
                img.setRGB(s, l, new Color(g, g, g).getRGB());
            }
        current = c;
        return png(img);
    }

    static byte[] png(BufferedImage img) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return out.toByteArray();
    }

    // ---- selections ----

    /** Mode 0 clears, 1 selects all cubes, 2 those where the expression holds. */
    public long selectcubes(int mode, String expr) {
        if (mode < 0 || mode > 2) throw new IllegalArgumentException("No selection mode " + mode + ".");
        List<comparison> cmp = mode == 2 ? parse(expr, false) : null;
        List<cube> r = new ArrayList<cube>();
        for (cube c : cubes)
            if (mode == 1 || (mode == 2 && holds(cmp, ref -> header(c, (String) ref)))) r.add(c);
        cubeselection = r;
        return r.size();
    }

    /** Mode 0 clears, 1 selects all pixels of all cubes, 2 those where the expression holds. */
    public long selectpixels(int mode, String expr) {
        if (mode < 0 || mode > 2) throw new IllegalArgumentException("No selection mode " + mode + ".");
        List<comparison> cmp = mode == 2 ? parse(expr, true) : null;
        List<String> r = new ArrayList<String>();
        for (cube c : cubes)
            for (int l = 0; l < c.lines; l++)
                for (int s = 0; s < c.samples; s++) {
                    double lat = c.lat(l), lon = c.lon(s);
                    if (mode == 1 || (mode == 2 && holds(cmp, ref -> ref.equals("LAT") ? lat : ref.equals("LON") ? lon
                            : value(wavelength((Integer) ref), lat, lon))))
                        r.add(String.format(Locale.ROOT, "%s %d %d %.1f %.1f", c.file, s, l, lat, lon));
                }
        pixelselection = r;
        return r.size();
    }

    public String[] getcubelist() {
        ArrayList<String> r = new ArrayList<String>();
        for (cube c : cubeselection) r.add(c.file + " " + c.rev + " " + c.seq);
        return r.toArray(new String[0]);
    }

    public String[] getpixellist() {
        return pixelselection.toArray(new String[0]);
    }

    /** Comparisons joined by and / or, taken left to right as IDL does. */
    static boolean holds(List<comparison> cmp, java.util.function.Function<Object, Object> values) {
        boolean r = false;
        for (comparison c : cmp) {
            Object v = values.apply(c.ref);
            int d = v instanceof String ? ((String) v).compareTo((String) c.literal)
                : Double.compare((Double) v, (Double) c.literal);
            boolean t = c.op.equals("eq") ? d == 0 : c.op.equals("ne") ? d != 0 : c.op.equals("lt") ? d < 0
                : c.op.equals("le") ? d <= 0 : c.op.equals("gt") ? d > 0 : d >= 0;
            r = c.joined == null ? t : c.joined.equals("and") ? r && t : r || t;
        }
        return r;
    }

    static List<comparison> parse(String expr, boolean pixels) {
        List<String> tokens = new ArrayList<String>();
        Matcher m = TOKEN.matcher(expr);
        int at = 0;
        while (at < expr.length() && m.find(at) && m.start() == at && m.end() > at) {
            tokens.add(m.group(1));
            at = m.end();
        }
        if (at < expr.length() || tokens.isEmpty() || tokens.size() % 4 != 3) throw bad(expr);
        List<comparison> r = new ArrayList<comparison>();
        for (int i = 0; i < tokens.size(); i += 4) {
            comparison c = new comparison();
            c.ref = pixels ? pixelref(tokens.get(i), expr) : cuberef(tokens.get(i), expr);
            c.op = tokens.get(i + 1).toLowerCase(Locale.ROOT);
            c.literal = literal(tokens.get(i + 2), expr);
            c.joined = i == 0 ? null : tokens.get(i - 1).toLowerCase(Locale.ROOT);
            boolean text = c.ref instanceof String && List.of("FILE", "REV", "SEQ").contains(c.ref);
            if (!OPS.contains(c.op) || text != c.literal instanceof String
                    || (c.joined != null && !List.of("and", "or").contains(c.joined))) throw bad(expr);
            r.add(c);
        }
        return r;
    }

    static String cuberef(String token, String expr) {
        String name = token.toUpperCase(Locale.ROOT);
        if (!name.startsWith("CMD.")) throw bad(expr);
        name = name.substring(4);
        boolean back = name.matches("BACK_M(AX|IN)\\.(LAT|LON)");
        if (!back && (name.contains(".") || !List.of(CUBEVARS).contains(name) || name.startsWith("BACK_")))
            throw new IllegalArgumentException("Unknown cube variable " + token + ".");
        return name;
    }

    static Object pixelref(String token, String expr) {
        Matcher m = PIXELREF.matcher(token);
        if (!m.matches()) throw bad(expr);
        if (m.group(1) != null) {
            String name = m.group(1).toUpperCase(Locale.ROOT);
            if (!List.of(BACKPLANES).contains(name)) throw new IllegalArgumentException("Unknown backplane " + name + ".");
            return name;
        }
        int band = Integer.parseInt(m.group(2));
        if (band >= BANDS) throw new IllegalArgumentException("No band " + band + ".");
        return band;
    }

    static Object literal(String token, String expr) {
        if (token.startsWith("'")) return token.substring(1, token.length() - 1);
        try {
            return Double.valueOf(token);
        } catch (NumberFormatException e) {
            throw bad(expr);
        }
    }

    static IllegalArgumentException bad(String expr) {
        return new IllegalArgumentException("Bad selection expression: " + expr.trim());
    }

    // ---- maps ----

    /**
     * A PNG twice as wide as high: a 30-degree graticule and, when overlay is 1, the current cube's
     * pixels, in projection proj (the client's order) centred at (lat, lon). The globe is first
     * turned so that the centre comes to (0, 0); proj4j then projects it, except Near Side
     * Perspective, seen from height planet radii away from the centre.
     */
    public byte[] getmap(int overlay, int proj, int lat, int lon, double height) throws IOException {
        if (proj < 0 || proj >= PROJECTIONS.length) throw new IllegalArgumentException("No projection " + proj + ".");
        if (PROJECTIONS[proj] == null && height <= 1) throw new IllegalArgumentException("Height must exceed 1.");
        Projection p = PROJECTIONS[proj] == null ? null : new CRSFactory()
            .createFromParameters(PROJECTIONS[proj], "+proj=" + PROJECTIONS[proj] + " +R=1 +lat_0=0 +lon_0=0")
            .getProjection();
        double extentx = 0;
        double extenty = 0;
        for (int a = -90; a <= 90; a += 2)
            for (int o = -180; o <= 180; o += 2) {
                double[] xy = forward(p, proj, height, a, o);
                if (xy == null) continue;
                extentx = Math.max(extentx, Math.abs(xy[0]));
                extenty = Math.max(extenty, Math.abs(xy[1]));
            }
        int w = 2 * MAPHEIGHT;
        double scale = 0.95 * Math.min(w / 2.0 / extentx, MAPHEIGHT / 2.0 / extenty);
        BufferedImage img = new BufferedImage(w, MAPHEIGHT, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.setColor(Color.LIGHT_GRAY);
        for (int k = -180; k <= 180; k += 30)
            for (int t = -90; t < 90; t++) {
                line(g, p, proj, height, lat, lon, scale, new double[] {t, k}, new double[] {t + 1, k});
                if (Math.abs(k) < 90) line(g, p, proj, height, lat, lon, scale, new double[] {k, 2 * t}, new double[] {k, 2 * t + 2});
            }
        if (overlay == 1 && current != null) {
            g.setColor(Color.ORANGE);
            for (int l = 0; l < current.lines; l++)
                for (int s = 0; s < current.samples; s++) {
                    int[] q = screen(p, proj, height, lat, lon, scale, current.lat(l), current.lon(s));
                    if (q != null) g.fillRect(q[0] - 1, q[1] - 1, 3, 3);
                }
        }
        g.dispose();
        return png(img);
    }

    void line(Graphics2D g, Projection p, int proj, double height, int lat, int lon, double scale,
            double[] from, double[] to) {
        int[] a = screen(p, proj, height, lat, lon, scale, from[0], from[1]);
        int[] b = screen(p, proj, height, lat, lon, scale, to[0], to[1]);
        // A long jump is a cut of the map (its edge or an interruption), not a line on the globe.
        if (a != null && b != null && Math.abs(a[0] - b[0]) + Math.abs(a[1] - b[1]) < MAPHEIGHT / 4)
            g.drawLine(a[0], a[1], b[0], b[1]);
    }

    /** Where (a, o) falls on the image, or null when it is out of sight. */
    int[] screen(Projection p, int proj, double height, int lat, int lon, double scale, double a, double o) {
        double[] t = turn(a, o, lat, lon);
        double[] xy = forward(p, proj, height, t[0], t[1]);
        if (xy == null) return null;
        return new int[] {(int) Math.round(MAPHEIGHT + scale * xy[0]), (int) Math.round(MAPHEIGHT / 2.0 - scale * xy[1])};
    }

    /** Turns the globe so that (lat, lon) comes to latitude 0, longitude 0. */
    static double[] turn(double a, double o, double lat, double lon) {
        double pa = Math.toRadians(a), po = Math.toRadians(o - lon), c = Math.toRadians(lat);
        double x = Math.cos(pa) * Math.cos(po), y = Math.cos(pa) * Math.sin(po), z = Math.sin(pa);
        double x2 = x * Math.cos(c) + z * Math.sin(c), z2 = -x * Math.sin(c) + z * Math.cos(c);
        return new double[] {Math.toDegrees(Math.asin(Math.max(-1, Math.min(1, z2)))), Math.toDegrees(Math.atan2(y, x2))};
    }

    /** Projects a turned point; null when the projection does not show it. */
    static double[] forward(Projection p, int proj, double height, double a, double o) {
        double cosc = Math.cos(Math.toRadians(a)) * Math.cos(Math.toRadians(o));
        if (p == null) {
            if (cosc <= 1 / height) return null;
            double k = (height - 1) / (height - cosc);
            return new double[] {k * Math.cos(Math.toRadians(a)) * Math.sin(Math.toRadians(o)), k * Math.sin(Math.toRadians(a))};
        }
        if ((proj == 2 || proj == 3) && cosc < 0) return null;
        ProjCoordinate r = p.project(new ProjCoordinate(o, a), new ProjCoordinate());
        return Double.isFinite(r.x) && Double.isFinite(r.y) ? new double[] {r.x, r.y} : null;
    }
}
