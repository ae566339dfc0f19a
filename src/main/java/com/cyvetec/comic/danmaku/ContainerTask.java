/*
 * Runnable that performs one queued command on a VideoDanmakuContainer held only weakly, so a
 * pending task never keeps the container alive. The caller sets the command, then runs the task.
 * run always resets the command to 0 afterwards, so running it again does nothing until a new
 * command is set.
 */
package com.cyvetec.comic.danmaku;

import java.lang.ref.WeakReference;

class ContainerTask implements Runnable {
    private final WeakReference<VideoDanmakuContainer> containerRef;
    private int command = 0;

    ContainerTask(VideoDanmakuContainer container) {
        containerRef = new WeakReference<>(container);
    }

    void setCommand(int command) {
        // Only values from 1 to 101 are kept; anything else, such as 0 or 102, clears the command.
        // run acts only on 100 and 101.
        if (command > 0 && command <= 101) {
            this.command = command;
        } else {
            reset();
        }
    }

    private void reset() {
        command = 0;
    }

    @Override
    public void run() {
        if (containerRef == null) {
            reset();
            return;
        }

        VideoDanmakuContainer container = containerRef.get();
        if (container == null) {
            reset();
            return;
        }

        switch (command) {
            case 100: {
                container.updateChannels();
                break;
            }
            case 101: {
                container.clearDanmaku();
                container.updateChannels();
                break;
            }
            default: {
                break;
            }
        }

        reset();
    }
}
