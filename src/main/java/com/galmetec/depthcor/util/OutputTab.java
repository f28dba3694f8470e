package com.galmetec.depthcor.util;

import java.awt.Color;
import java.io.IOException;

import org.openide.util.Exceptions;
import org.openide.windows.IOColorLines;
import org.openide.windows.IOColorPrint;
import org.openide.windows.IOProvider;
import org.openide.windows.InputOutput;

/**
 * Tab Output
 *
 */
public class OutputTab {

    /**
     * Stays empty until the first title change registers this tab with OutputHelper.
     */
    private String key = "";
    private String title = "default";

    private boolean finished;

    private boolean active;
    private Color defaultColor = Color.BLACK;
    private InputOutput inputOutput;

    protected String getKey() {
        return key;
    }
    protected void setKey(final String key) {
        this.key = key;
    }

    /**
     * get the title
     *
     * @return title
     */
    public String getTitle() {
        return title;
    }

    /**
     * Set the title
     * @param title
     */
    public void setTitle(final String title) {
        // Order matters. The old output is closed and the old key unregistered before the title
        // changes. The new title then gets its own unique key. An unchanged title does nothing.
        if (!this.title.equals(title)) {
            closeInputOutput();
            OutputHelper.logout(this,false);
            this.title = title;
            OutputHelper.login(this);
        }
    }

    /**
     * termina localmente la utilidad de escritura en el Output
     *
     */
    public void finished() {
        finished = true;
        if (inputOutput != null && !inputOutput.isClosed()) {
        }
    }

    private void closeInputOutput() {
        // Dropping the reference makes the next print obtain a fresh output under the current
        // title.
        if (inputOutput != null && !inputOutput.isClosed()) {
            inputOutput.closeInputOutput();
            inputOutput = null;
            active = false;
            finished = true;
        }
    }

    private boolean checkInputOutput() {
        if (inputOutput == null || inputOutput.isClosed()) {
            // The false flag reuses an existing output with the same title rather than always
            // opening a new one. The state flags are reset for the new output.
            inputOutput = IOProvider.getDefault().getIO(title, false);
            active = true;
            finished = false;
        }
        // Runs on every print, so each write also brings the Output window forward.
        OutputHelper.requestActive();
        return inputOutput != null;
    }

    /**
     * escribe el argumento <code>"String"</code> 
     * en el Output utilizando el color por defecto.
     * 
     * @param message es un mensaje de tipo <code>String</code>
     */
    public void print(final String message) {
        print(message, defaultColor);
    }

    /**
     * escribe el argumento <code>"String"</code> 
     * en el Output utilizando el color <code>"color"</code>
     * 
     * @param message es un mensaje de tipo <code>String</code>
     * @param color es un color
     */
    public void print(final String message, final Color color) {
        final boolean ready = checkInputOutput();
        if (!ready) {
            return;
        }
        OutputHelper.requestAttention();
        // Color support is checked per output. If colored printing fails, the message is still
        // written plain.
        if (IOColorPrint.isSupported(inputOutput)) {
            try {
                IOColorPrint.print(inputOutput, message, color == null ? defaultColor : color);
            } catch (final IOException ex) {
                Exceptions.printStackTrace(ex);
                inputOutput.getOut().print(message);
            }
        } else {
            inputOutput.getOut().print(message);
        }
    }

    /**
     * escribe el argumento <code>"String"</code>
     * en el Output utilizando el color por defecto.
     * 
     * @param message es un mensaje de tipo <code>String</code>
     */
    public void println(final String message) {
        println(message, defaultColor);
    }

    /**
     * escribe el argumento <code>"String"</code>
     * en el Output utilizando el color <code>"color"</code>
     * 
     * @param message es un mensaje de tipo <code>String</code>
     * @param color es un color
     */
    public void println(final String message, final Color color) {
        final boolean ready = checkInputOutput();
        if (!ready) {
            return;
        }
        OutputHelper.requestAttention();
        if (IOColorLines.isSupported(inputOutput)) {
            try {
                IOColorLines.println(inputOutput, message, color == null ? defaultColor : color);
            } catch (final IOException ex) {
                Exceptions.printStackTrace(ex);
                inputOutput.getOut().println(message);
            }
        } else {
            inputOutput.getOut().println(message);
        }

    }

    /**
     * Open the Ouptut Tab
     * 
     */
    @Deprecated
    public void open() {
        OutputHelper.open();
        if (active && (inputOutput != null) && !inputOutput.isClosed()) {
            inputOutput.select();
        }
    }

    public void requestActive() {
        OutputHelper.requestActive();
        // Selects this tab only while the window is displayable and this tab's output is still
        // open.
        if (active && OutputHelper.isDisplayable() && (inputOutput != null) && !inputOutput.isClosed()) {
            inputOutput.select();
        }
    }

    /**
     * Close this tab's output and the Output window when no other tab is left
     * @return 
     */
    public boolean close() {
        // The output is closed before unregistering, so the window check in logout sees the
        // remaining tabs.
        closeInputOutput();
        OutputHelper.logout(this,true);
        return true;
    }
}
