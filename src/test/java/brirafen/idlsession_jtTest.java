/*
 * Tests idlsession_jt directly, without RMI: idlrun's text, a one-element string read back through
 * getstrarr together with its help line, and the "% " lines that failed statements leave in
 * messages. Each test gets its own session, which end destroys afterwards.
 */
package brirafen;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

class idlsession_jtTest {

    idlsession_jt session = new idlsession_jt();

    @AfterEach
    void end() {
        session.destroyWrapper();
    }

    @Test
    void idlrunReturnsTheValueThatIdlHolds() {
        assertTrue(session.idlrun().endsWith(":Hello World!"));
    }

    @Test
    void oneElementValueComesBackThroughTheScalarBranch() {
        session.putStringVar("name", "cube_a.cub");
        assertArrayEquals(new String[] {"cube_a.cub"}, session.getstrarr("name"));
        assertTrue(session.messages.get(0).matches("NAME +STRING += 'cube_a.cub'"), session.messages.get(0));
    }

    @Test
    void statementTheInterpreterCannotRunLeavesAnErrorLine() {
        session.execute("x=undefinedvar->count()");
        // This print statement is expected to give a syntax error. help,x then reports x as
        // undefined, because the failed first statement assigned nothing.
        session.execute("print,'x'");
        session.execute("help,x");
        assertEquals("% Variable is undefined: UNDEFINEDVAR.", session.messages.get(0));
        assertEquals("% Syntax error.", session.messages.get(1));
        assertTrue(session.messages.get(2).contains("UNDEFINED = <Undefined>"));
    }
}
