package com.galmetec.depthcor;

import cif.base.PlatformUIManager;

import com.galmetec.depthcor.controller.CorrectCanvas;
import com.galmetec.depthcor.panel.CorrectMainPanel;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.Callable;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;
import java.util.function.Consumer;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import org.openide.windows.TopComponent;

/**
 * What the job tests share: the host's start (sample data files selected, a window opened through
 * CorrectAssistance), running on the event thread, and answering the modal dialogs the module shows.
 */
public final class JobSupport {

    private JobSupport() {
    }

    /** Copies the sample data files into folder, so a test may write them. */
    public static File[] samples(File folder) throws Exception {
        File[] files = {new File(folder, "base.txt"), new File(folder, "corrected.txt")};
        for (File file : files) {
            Files.copy(new File("stubs/data", file.getName()).toPath(), file.toPath(), StandardCopyOption.REPLACE_EXISTING);
        }
        return files;
    }

    /** Selects the data files in the platform and opens a correction window as the host does. */
    public static CorrectTopComponent open(File... dataFiles) throws Exception {
        PlatformUIManager.setSelectedDataPaths(Arrays.stream(dataFiles).map(File::getPath).toArray(String[]::new));
        return opened(() -> new CorrectAssistance().openComponent(new Object[0]));
    }

    /** Runs the host's call on the event thread and gives back the correction window it opened. */
    public static CorrectTopComponent opened(Task hostCall) throws Exception {
        Set<TopComponent> before = new HashSet<>(TopComponent.getRegistry().getOpened());
        return edt(() -> {
            hostCall.run();
            for (TopComponent tc : TopComponent.getRegistry().getOpened()) {
                if (tc instanceof CorrectTopComponent && !before.contains(tc)) {
                    return (CorrectTopComponent) tc;
                }
            }
            throw new AssertionError("no correction window opened");
        });
    }

    public static CorrectCanvas canvasOf(CorrectTopComponent window) {
        return find(window, CorrectMainPanel.class).get(0).getPlotCanvas();
    }

    public interface Task {
        void run() throws Exception;
    }

    public static void edt(Task task) throws Exception {
        edt(() -> {
            task.run();
            return null;
        });
    }

    /** Runs on the event thread, as the module's code runs in the host, and hands back the result. */
    public static <T> T edt(Callable<T> task) throws Exception {
        List<Object> result = new ArrayList<>(Arrays.asList(null, null));
        SwingUtilities.invokeAndWait(() -> {
            try {
                result.set(0, task.call());
            } catch (Throwable e) {
                result.set(1, e);
            }
        });
        if (result.get(1) != null) {
            throw new AssertionError(result.get(1));
        }
        @SuppressWarnings("unchecked")
        T value = (T) result.get(0);
        return value;
    }

    /**
     * Waits, on another thread, for the next dialog to show, lets the answer act on it on the event
     * thread, and completes with the dialog's message (its labels' and option pane's text).
     */
    public static CompletableFuture<String> answer(Consumer<JDialog> answer) {
        Set<Window> before = new HashSet<>();
        for (Window window : Window.getWindows()) {
            if (window.isShowing()) {
                before.add(window);
            }
        }
        CompletableFuture<String> text = new CompletableFuture<>();
        Thread watcher = new Thread(() -> {
            long end = System.currentTimeMillis() + 20000;
            while (System.currentTimeMillis() < end) {
                for (Window window : Window.getWindows()) {
                    if (window instanceof JDialog && window.isShowing() && !before.contains(window)) {
                        JDialog dialog = (JDialog) window;
                        SwingUtilities.invokeLater(() -> {
                            StringBuilder message = new StringBuilder();
                            for (JOptionPane pane : find(dialog, JOptionPane.class)) {
                                message.append(pane.getMessage());
                            }
                            for (JLabel label : find(dialog, JLabel.class)) {
                                message.append(' ').append(label.getText());
                            }
                            answer.accept(dialog);
                            text.complete(message.toString());
                        });
                        return;
                    }
                }
                try {
                    Thread.sleep(50);
                } catch (InterruptedException e) {
                    return;
                }
            }
            text.completeExceptionally(new AssertionError("no dialog showed"));
        });
        watcher.setDaemon(true);
        watcher.start();
        return text;
    }

    /** The dialog's message, once the answer has acted. */
    public static String message(CompletableFuture<String> answered) throws Exception {
        return answered.get(30, TimeUnit.SECONDS);
    }

    /** Presses the button showing text (an option pane's or a dialog's own). */
    public static Consumer<JDialog> press(String text) {
        return dialog -> {
            for (AbstractButton button : find(dialog, AbstractButton.class)) {
                if (text.equals(button.getText())) {
                    button.doClick();
                    return;
                }
            }
            throw new AssertionError("no button " + text + " in " + dialog.getTitle());
        };
    }

    /** All components of type below c, in layout order. */
    public static <T> List<T> find(Component c, Class<T> type) {
        List<T> found = new ArrayList<>();
        if (type.isInstance(c)) {
            found.add(type.cast(c));
        }
        if (c instanceof Container) {
            for (Component child : ((Container) c).getComponents()) {
                found.addAll(find(child, type));
            }
        }
        return found;
    }
}
