/*
 * Stand-in for IDL's Java bridge (com.idl.javaidl), a commercial host that cannot be had here.
 * Only the members that brirafen.idlsession_jt calls. It holds IDL variables by name and runs a
 * very small interpreter for exactly the statements that its callers send:
 *   NAME=EXPR  with EXPR one of  'string', NAME[INT], n_elements(NAME), obj_new('CLASS'[,ARG...]),
 *              NAME->METHOD([ARG...])   (ARG: a string, integer or float literal, or a variable)
 *   help,NAME
 * Anything else, or an error inside a call, prints one line beginning with "% ".
 * obj_new('CLASS') makes an object of the Java class idlside.class (lower case), the stand-ins
 * for IDL-side code; a method call runs its public method of that name (case ignored).
 */
package com.idl.javaidl;

import java.lang.reflect.Constructor;
import java.lang.reflect.Executable;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class java_IDL_connect implements JIDLObjectI {

    private static final String STR = "'((?:[^']|'')*)'";
    private static final Pattern ASSIGN = Pattern.compile("(\\w+)\\s*=\\s*(.*)");
    private static final Pattern HELP = Pattern.compile("(?i)help\\s*,\\s*(\\w+)");
    private static final Pattern LITERAL = Pattern.compile(STR);
    private static final Pattern SUBSCRIPT = Pattern.compile("(\\w+)\\s*\\[\\s*(\\d+)\\s*\\]");
    private static final Pattern NELEM = Pattern.compile("(?i)n_elements\\s*\\(\\s*(\\w+)\\s*\\)");
    private static final Pattern OBJNEW = Pattern.compile("(?i)obj_new\\s*\\(\\s*" + STR + "\\s*(.*)\\)");
    private static final Pattern CALL = Pattern.compile("(\\w+)\\s*->\\s*(\\w+)\\s*\\((.*)\\)");
    private static final Pattern ARG = Pattern.compile(
        "\\s*(" + STR + "|[-+]?\\d*\\.\\d+(?:[eE][-+]?\\d+)?|[-+]?\\d+|\\w+)\\s*(,|$)");

    private final HashMap<String, Object> vars = new HashMap<String, Object>();
    private final List<JIDLOutputListener> listeners = new ArrayList<JIDLOutputListener>();

    /** An IDL error: its message becomes the "% " line. */
    private static class IDLError extends Exception {
        IDLError(String message) {
            super(message);
        }
    }

    /**
     * Here createObject only clears the variable table, whereas in IDL's Java bridge it creates
     * the wrapped IDL object that later calls use.
     */
    public void createObject() {
        vars.clear();
    }

    public void destroyObject() {
        vars.clear();
        listeners.clear();
    }

    public void addIDLOutputListener(JIDLOutputListener listener) {
        listeners.add(listener);
    }

    public void setIDLVariable(String name, JIDLString value) {
        vars.put(key(name), value.stringValue());
    }

    public Object getIDLVariable(String name) {
        Object v = vars.get(key(name));
        if (v instanceof String) return new JIDLString((String) v);
        if (v instanceof Integer) return new JIDLInteger((Integer) v);
        if (v instanceof Long) return new JIDLLong((Long) v);
        if (v instanceof String[] || v instanceof byte[]) return new JIDLArray(v);
        return v;
    }

    /**
     * Only the statement forms listed at the top run in this stub, and anything else, such as
     * print, gives "% Syntax error."; executeString in IDL's Java bridge passes any IDL command to
     * IDL.
     */
    public void executeString(String statement) {
        String s = statement.trim();
        try {
            Matcher m = HELP.matcher(s);
            if (m.matches()) {
                output(help(m.group(1)));
                return;
            }
            m = ASSIGN.matcher(s);
            if (!m.matches()) throw new IDLError("Syntax error.");
            Object value = evaluate(m.group(2).trim());
            vars.put(key(m.group(1)), value);
        } catch (IDLError e) {
            output("% " + e.getMessage());
        }
    }

    private Object evaluate(String expr) throws IDLError {
        Matcher m = LITERAL.matcher(expr);
        if (m.matches()) return m.group(1).replace("''", "'");
        m = SUBSCRIPT.matcher(expr);
        if (m.matches()) return element(m.group(1), Integer.parseInt(m.group(2)));
        m = NELEM.matcher(expr);
        if (m.matches()) return Integer.valueOf(count(vars.get(key(m.group(1)))));
        m = OBJNEW.matcher(expr);
        if (m.matches()) return newObject(m.group(1), m.group(2));
        m = CALL.matcher(expr);
        if (m.matches()) return call(m.group(1), m.group(2), m.group(3));
        throw new IDLError("Syntax error.");
    }

    private Object element(String name, int index) throws IDLError {
        Object v = defined(name);
        if (index >= count(v))
            throw new IDLError("Attempt to subscript " + key(name) + " with " + index + " is out of range.");
        return v.getClass().isArray() ? java.lang.reflect.Array.get(v, index) : v;
    }

    private static int count(Object v) {
        if (v == null) return 0;
        return v.getClass().isArray() ? java.lang.reflect.Array.getLength(v) : 1;
    }

    private Object newObject(String cls, String rest) throws IDLError {
        String args = rest.trim();
        if (!args.isEmpty() && !args.startsWith(",")) throw new IDLError("Syntax error.");
        Class<?> c;
        try {
            c = Class.forName("idlside." + cls.toLowerCase(Locale.ROOT));
        } catch (ClassNotFoundException e) {
            throw new IDLError("Attempt to call undefined procedure: '" + key(cls) + "__DEFINE'.");
        }
        Object[] values = arguments(args.isEmpty() ? "" : args.substring(1));
        for (Constructor<?> k : c.getConstructors())
            if (k.getParameterCount() == values.length)
                return invoke(k, null, values, key(cls) + "::INIT");
        throw new IDLError("Wrong number of arguments to " + key(cls) + "::INIT.");
    }

    private Object call(String name, String method, String args) throws IDLError {
        Object target = defined(name);
        Object[] values = arguments(args);
        String label = target.getClass().getSimpleName().toUpperCase(Locale.ROOT) + "::" + key(method);
        for (Method k : target.getClass().getMethods())
            if (k.getName().equalsIgnoreCase(method) && k.getParameterCount() == values.length)
                return invoke(k, target, values, label);
        throw new IDLError("Attempt to call undefined method: '" + label + "'.");
    }

    private Object invoke(Executable k, Object target, Object[] values, String label) throws IDLError {
        Object[] converted = new Object[values.length];
        for (int i = 0; i < values.length; i++)
            converted[i] = convert(values[i], k.getParameterTypes()[i], label);
        try {
            if (k instanceof Constructor) return ((Constructor<?>) k).newInstance(converted);
            return ((Method) k).invoke(target, converted);
        } catch (InvocationTargetException e) {
            throw new IDLError(label + ": " + e.getCause().getMessage());
        } catch (ReflectiveOperationException e) {
            throw new IDLError(label + ": " + e.getMessage());
        }
    }

    private static Object convert(Object v, Class<?> type, String label) throws IDLError {
        if (v instanceof Number) {
            Number n = (Number) v;
            if (type == int.class || type == Integer.class) return n.intValue();
            if (type == long.class || type == Long.class) return n.longValue();
            if (type == double.class || type == Double.class) return n.doubleValue();
        }
        if (type.isInstance(v)) return v;
        throw new IDLError(label + ": Type conversion error.");
    }

    private Object[] arguments(String args) throws IDLError {
        ArrayList<Object> values = new ArrayList<Object>();
        String rest = args.trim();
        Matcher m = ARG.matcher(rest);
        int at = 0;
        while (at < rest.length()) {
            if (!m.find(at) || m.start() != at) throw new IDLError("Syntax error.");
            values.add(argument(m.group(1)));
            at = m.end();
        }
        return values.toArray();
    }

    private Object argument(String token) throws IDLError {
        if (token.startsWith("'")) return token.substring(1, token.length() - 1).replace("''", "'");
        if (token.matches("[-+]?\\d+")) return Long.valueOf(token);
        if (token.matches("[-+]?\\d*\\.\\d+(?:[eE][-+]?\\d+)?")) return Double.valueOf(token);
        return defined(token);
    }

    private Object defined(String name) throws IDLError {
        Object v = vars.get(key(name));
        if (v == null) throw new IDLError("Variable is undefined: " + key(name) + ".");
        return v;
    }

    /** One line as IDL's help prints it: name, type, value or array size. */
    private String help(String name) {
        Object v = vars.get(key(name));
        String type;
        String value;
        if (v == null) {
            type = "UNDEFINED";
            value = "<Undefined>";
        } else if (v.getClass().isArray()) {
            type = v instanceof byte[] ? "BYTE" : "STRING";
            value = "Array[" + count(v) + "]";
        } else if (v instanceof String) {
            type = "STRING";
            value = "'" + v + "'";
        } else if (v instanceof Integer || v instanceof Long || v instanceof Double) {
            type = v instanceof Integer ? "LONG" : v instanceof Long ? "LONG64" : "DOUBLE";
            value = String.format("%12s", v);
        } else {
            type = "OBJREF";
            value = "<ObjHeapVar(" + v.getClass().getSimpleName().toUpperCase(Locale.ROOT) + ")>";
        }
        return String.format("%-15s %-9s = %s", key(name), type, value);
    }

    private static String key(String name) {
        return name.toUpperCase(Locale.ROOT);
    }

    private void output(String line) {
        for (JIDLOutputListener l : new ArrayList<JIDLOutputListener>(listeners))
            l.IDLoutput(this, line);
    }
}
