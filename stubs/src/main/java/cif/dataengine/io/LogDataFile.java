/* Stand-in for the host platform: the stand-in data engine's file, read whole and written back
   whenever one of its curves changes. UTF-8 text: '#' comments ("# depth unit: feet" sets the
   unit, default meter), a line naming the columns (depth first), then one line per depth with one
   value per curve, depths rising by one fixed step; -99999 is a missing value. */
package cif.dataengine.io;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class LogDataFile {

    private static final String UNIT_PREFIX = "depth unit:";

    private final File file;
    private final ArrayList<String> comments = new ArrayList<>();
    private final ArrayList<LogCurve1D> curves = new ArrayList<>();
    private String depthUnit = "meter";
    private String depthName;
    private double depthLevel;

    private LogDataFile(File file) {
        this.file = file;
    }

    /** Reads a data file; null when it can't be read or is not in the format. */
    public static LogDataFile read(File file) {
        try {
            LogDataFile data = new LogDataFile(file);
            data.parse(Files.readAllLines(file.toPath(), StandardCharsets.UTF_8));
            return data;
        } catch (IOException | RuntimeException e) {
            return null;
        }
    }

    private void parse(List<String> lines) {
        String[] columns = null;
        ArrayList<String[]> rows = new ArrayList<>();
        for (String line : lines) {
            String text = line.trim();
            if (text.startsWith("#")) {
                String comment = text.substring(1).trim();
                if (comment.toLowerCase().startsWith(UNIT_PREFIX)) {
                    depthUnit = comment.substring(UNIT_PREFIX.length()).trim();
                }
                comments.add(line);
            } else if (!text.isEmpty()) {
                String[] fields = text.split("[\\s,]+");
                if (columns == null) {
                    columns = fields;
                } else {
                    rows.add(fields);
                }
            }
        }
        depthName = columns[0];
        double origin = Double.parseDouble(rows.get(0)[0]);
        depthLevel = new BigDecimal(rows.get(1)[0]).subtract(new BigDecimal(rows.get(0)[0])).doubleValue();
        for (int c = 1; c < columns.length; c++) {
            float[] values = new float[rows.size()];
            int first = -1;
            int last = -1;
            for (int r = 0; r < rows.size(); r++) {
                values[r] = Float.parseFloat(rows.get(r)[c]);
                if (values[r] != LogCurve.MISSING) {
                    last = r;
                    first = first < 0 ? r : first;
                }
            }
            // A curve keeps its own range inside the shared depth column.
            if (first < 0) {
                first = 0;
                last = rows.size() - 1;
            }
            float[] own = new float[last - first + 1];
            System.arraycopy(values, first, own, 0, own.length);
            LogCurve1D curve = new LogCurve1D(columns[c], origin + first * depthLevel, depthLevel, own);
            curve.file = this;
            curves.add(curve);
        }
    }

    /**
     * Writes the comments (the depth unit among them) and all curves back, sharing one depth column;
     * -99999 where a curve has no sample.
     */
    public void write() {
        StringBuilder text = new StringBuilder();
        for (String comment : comments) {
            text.append(comment).append('\n');
        }
        text.append(depthName);
        double origin = Double.MAX_VALUE;
        double end = -Double.MAX_VALUE;
        for (LogCurve1D curve : curves) {
            text.append(' ').append(curve.getName());
            origin = Math.min(origin, curve.getStartDepth());
            end = Math.max(end, curve.getEndDepth());
        }
        text.append('\n');
        int rows = curves.isEmpty() ? 0 : (int) Math.round((end - origin) / depthLevel) + 1;
        int[] offsets = new int[curves.size()];
        for (int c = 0; c < offsets.length; c++) {
            offsets[c] = (int) Math.round((curves.get(c).getStartDepth() - origin) / depthLevel);
        }
        for (int r = 0; r < rows; r++) {
            text.append(format(origin + r * depthLevel));
            for (int c = 0; c < offsets.length; c++) {
                LogCurve1D curve = curves.get(c);
                int i = r - offsets[c];
                float value = i >= 0 && i < curve.getDepthSampleCount() ? curve.getValue(i) : LogCurve.MISSING;
                text.append(' ').append(format(value));
            }
            text.append('\n');
        }
        try {
            Files.write(file.toPath(), text.toString().getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    private static String format(double depth) {
        return BigDecimal.valueOf(depth).setScale(6, RoundingMode.HALF_UP).stripTrailingZeros().toPlainString();
    }

    private static String format(float value) {
        return value == Math.rint(value) ? String.valueOf((long) value) : Float.toString(value);
    }

    public File getFile() {
        return file;
    }

    public String getDepthUnit() {
        return depthUnit;
    }

    /** The file's curves in column order (read only). */
    public List<LogCurve1D> getCurves() {
        return Collections.unmodifiableList(curves);
    }

    /** The curve of that name, ignoring case; null when there is none. */
    public LogCurve1D getCurve(String name) {
        for (LogCurve1D curve : curves) {
            if (curve.getName().equalsIgnoreCase(name)) {
                return curve;
            }
        }
        return null;
    }

    /** Stores curve in this file, in place of a curve of the same name, and writes the file. */
    public void putCurve(LogCurve1D curve) {
        LogCurve1D old = getCurve(curve.getName());
        if (old != null) {
            old.file = null;
            curves.set(curves.indexOf(old), curve);
        } else {
            curves.add(curve);
        }
        curve.file = this;
        write();
    }
}
