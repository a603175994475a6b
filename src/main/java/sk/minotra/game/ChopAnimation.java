package sk.minotra.game;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

import sk.minotra.MainCanvas;

/**
 * The chopped bottom part of the tree flying away from the hero's side, with its branch on the
 * side away from the hero.
 */
public class ChopAnimation
{
	private int iX;
	private int iY;
	private int iDuration;
	private int iTime;
	private boolean bInProgress = false;
	private int iPosition;
	private boolean bBranch;
	private int iBranchType;

	/**
	 * x is the trunk's centre, y the centre of the bottom part.
	 */
	public ChopAnimation(int x, int y, int duration)
	{
		iX = x;
		iY = y;
		iDuration = duration;
	}

	public void start(int position, boolean branch, int branchType)
	{
		iPosition = position;
		bBranch = branch;
		iBranchType = branchType;
		iTime = 0;
		bInProgress = true;
	}

	public boolean isInProgress()
	{
		return bInProgress;
	}

	public void update(long dt)
	{
		if (bInProgress)
		{
			iTime += dt;
			if (iTime >= iDuration)
			{
				bInProgress = false;
			}
		}
	}

	public void reset()
	{
		bInProgress = false;
	}

	/**
	 * Over the duration the part moves a screen width sideways and rises by its own height.
	 */
	public void paint(Graphics g, Image imgTree)
	{
		if (!bInProgress)
		{
			return;
		}
		int iShiftX = MainCanvas.WIDTH * iTime / iDuration;
		if (iPosition == Game.POS_RIGHT)
		{
			iShiftX = -iShiftX;
		}
		int iCenterX = iX + iShiftX;
		int iTopY = iY - (imgTree.getHeight() >> 1) - imgTree.getHeight() * iTime / iDuration;
		g.drawImage(imgTree, iCenterX, iTopY, 80);
		if (bBranch)
		{
			Sprite sprBranch = Game.sprBranches[Game.iEnviroment][iBranchType];
			int iBranchY = iTopY + imgTree.getHeight() - (sprBranch.getHeight() >> 1);
			if (iPosition == Game.POS_LEFT)
			{
				sprBranch.setTransform(0);
				sprBranch.setPosition(iCenterX + (imgTree.getWidth() >> 1), iBranchY);
			}
			else
			{
				sprBranch.setTransform(2);
				sprBranch.setPosition(iCenterX - sprBranch.getWidth() - (imgTree.getWidth() >> 1), iBranchY);
			}
			sprBranch.paint(g);
		}
	}
}
