/*
 * A menu item that takes the look and feel's menu selection colors while the mouse is over it. It
 * returns to black text on its starting background when the mouse leaves or when the item is
 * chosen.
 */
package com.ibm.ram.applet.visualbrowse.swing;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JMenuItem;
import javax.swing.UIManager;

public class JHoverMenuItem extends JMenuItem implements ActionListener {

    private static final long serialVersionUID = 1L;

    /**
     * Field initializers run after the JMenuItem constructor, so this captures the background the
     * item started with.
     */
    private Color defaultBackgroud = this.getBackground();

    public JHoverMenuItem(String text) {
        super(text);

        this.addMouseListener(new MouseAdapter() {

            @Override
            public void mouseEntered(MouseEvent e) {
                super.mouseEntered(e);
                setBackground(UIManager.getColor("MenuItem.selectionBackground"));
                setForeground(UIManager.getColor("MenuItem.selectionForeground"));
            }

            @Override
            public void mouseExited(MouseEvent e) {
                super.mouseExited(e);
                setForeground(Color.BLACK);
                setBackground(defaultBackgroud);
            }
        });

        addActionListener(this);

    }

    /**
     * Applies the same reset as mouseExited, so the hover colors are not kept after the item has
     * been chosen.
     */
    public void actionPerformed(ActionEvent e) {
        setForeground(Color.BLACK);
        setBackground(defaultBackgroud);
    }

}
