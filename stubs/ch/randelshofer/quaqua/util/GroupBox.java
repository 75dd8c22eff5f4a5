/*
 * Stand-in for the Quaqua look and feel's GroupBox, which no package registry serves here: a
 * plain group-box frame for titled borders.
 */
package ch.randelshofer.quaqua.util;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Insets;

import javax.swing.border.Border;

public class GroupBox implements Border {
	public void paintBorder(Component c, Graphics g, int x, int y, int width, int height) {
		g.setColor(Color.GRAY);
		g.drawRoundRect(x, y, width - 1, height - 1, 6, 6);
	}

	public Insets getBorderInsets(Component c) {
		return new Insets(4, 4, 4, 4);
	}

	public boolean isBorderOpaque() {
		return false;
	}
}
