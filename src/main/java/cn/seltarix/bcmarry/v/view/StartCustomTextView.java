/*
 * Replaces TextView's own drawing, since onDraw never calls super: it walks the lines of
 * getLayout(), drawing each at a running baseline, and stretches each line that does not end a
 * paragraph, except the last line, to the view width by adding equal space after each character.
 * onDraw stores the width and the current baseline in viewWidth and lineHeight, which
 * drawJustifiedLine reads, so that method is only meaningful inside onDraw's loop. Nothing is
 * drawn while getLayout() returns null.
 */
package cn.seltarix.bcmarry.v.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.widget.TextView;

public class StartCustomTextView extends TextView
{

	public StartCustomTextView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}
	
	
	private int viewWidth;
	
	
	
	private int lineHeight = 0;
	
	
	
	private void drawJustifiedLine(Canvas canvas, int lineIdx, String line,
			float textWidth)
	{
		float offsetX = 0;
		// A leading pair of ASCII spaces on a line longer than three chars is drawn unstretched
		// and stripped, so the gap count below covers only the rest.
		if(hasIndent(lineIdx, line))
		{
			canvas.drawText("  ", offsetX, lineHeight, getPaint());
			offsetX += StaticLayout.getDesiredWidth("  ", getPaint());
			line = line.substring(2);
		}
		
		int beginIndex = 0;
		int left = line.length() - 1;
		// 如果以两个全角空格开，拆两个字额外处理
		if(line.length() > 2 && line.charAt(0) == '\u3000'
				&& line.charAt(1) == '\u3000')
		{
			String blank = line.substring(0, 2);
			float plusEmWidth = StaticLayout.getDesiredWidth(blank, getPaint());
			canvas.drawText(blank, offsetX, lineHeight, getPaint());
			beginIndex = 2;
			offsetX += plusEmWidth + 0.0f;
		}
		
		// Spare width is shared over length-1 gaps, while textWidth still includes any indent;
		// e.g. viewWidth 300, textWidth 280 and 11 chars give 10 gaps of 2 px.
		float distributeLen = (viewWidth - textWidth) / left;
		for(int i = beginIndex; i < line.length(); i++)
		{
			String curChar = String.valueOf(line.charAt(i));
			float currWidth = StaticLayout.getDesiredWidth(curChar, getPaint());
			canvas.drawText(curChar, offsetX, lineHeight, getPaint());
			offsetX += currWidth + distributeLen;
		}
	}
	
	
	
	private boolean hasIndent(int lineIdx, String line)
	{
		return line.length() > 3 && line.charAt(0) == ' '
				&& line.charAt(1) == ' ';
	}
	
	
	
	private boolean needsJustify(String line)
	{
		return !(line == null || line.length() == 0 || line.charAt(line.length() - 1) == '\n');
	}
	
	
	
	@Override
	protected void onDraw(Canvas canvas)
	{
		TextPaint tp = getPaint();
		tp.setColor(getCurrentTextColor());
		tp.drawableState = getDrawableState();
		viewWidth = getMeasuredWidth();
		String text = getText().toString();
		lineHeight = 0;
		int lineCount = 0;
		
		// The first baseline sits one text size below the top.
		lineHeight = (int) (lineHeight + getTextSize());
		
		Layout layout = getLayout();
		if(layout != null)
		{
			Paint.FontMetrics fm = tp.getFontMetrics();
			// Line advance example: ascent -20 and descent 5 give 25, times a 1.2 multiplier plus
			// 0 added gives 30 px between baselines.
			int fontHeight = (int) Math.ceil(fm.descent - fm.ascent);
			
			fontHeight = (int) (fontHeight * layout.getSpacingMultiplier() + layout
					.getSpacingAdd());
			
			while(lineCount < layout.getLineCount())
			{
				int lineStart = layout.getLineStart(lineCount);
				int lineEnd = layout.getLineEnd(lineCount);
				float lineWidth = StaticLayout.getDesiredWidth(text,
						lineStart, lineEnd, getPaint());
				String subText = text.substring(lineStart, lineEnd);
				if(lineCount < layout.getLineCount() - 1)
				{
					if(needsJustify(subText))
						drawJustifiedLine(canvas, lineCount, subText, lineWidth);
					else
						canvas.drawText(subText, 0, lineHeight, tp);
				}
				else
				{
					canvas.drawText(subText, 0, lineHeight, tp);
				}
				lineHeight = lineHeight + fontHeight;
				lineCount++;
			}
		}
		
		
	}
	
	
	
	@Override
	protected void onLayout(boolean changed, int left, int top, int right,
			int bottom)
	{
		super.onLayout(changed, left, top, right, bottom);
	}
	
}
