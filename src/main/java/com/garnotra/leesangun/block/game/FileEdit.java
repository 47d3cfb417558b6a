/*
 * Stores custom stages in one text file, where each stage is 15 lines of 9 comma-separated
 * integers and stages are separated by blank lines. getArraySize recounts the stages after each
 * write or delete and keeps the result in the static stage field. Reads rebuild arrays by parsing
 * the file again; writes and deletes replace the whole file.
 */
package com.garnotra.leesangun.block.game;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.PrintWriter;

public class FileEdit
{
	
	String filePath=null,fileName=null;
	/**
	 * Holds the last stage count from getArraySize, or -1 when the file is missing, empty or
	 * unreadable; it is shared by all instances.
	 */
	public static int stage;
	public FileEdit(String filePath,String fileName)
	{
		File file = new File(filePath);
		if(!file.exists())
		{
			file.mkdir();
		}
		
		this.filePath = filePath;
		this.fileName = "/"+fileName;
		getArraySize();
	}

	public int getArraySize()
	{
		stage=0;
		File file = new File(filePath+fileName);
		if(file.isFile())
		{
			try {
				FileReader fr = new FileReader(file);
				BufferedReader br = new BufferedReader(fr);
				int count=0;
				while(true)
				{
					String temp = br.readLine();
					if(temp == null)break;
					count++;
					// Each blank line separates two stages, so the stage count is the number of
					// blank lines plus one; two stages written by write give one blank line and a
					// count of 2.
					if(temp.trim().length()==0)stage++;
				}
				br.close();
				fr.close();
				if(count==0)
				{
					stage = -1;
				}
				else
				{
					stage++;
				}
			} catch (IOException e) {
				stage = -1;
			}
		}
		else
		{
			stage = -1;
		}
		return stage;
	}
	
	public boolean isFile()
	{
		return new File(filePath+fileName).isFile();
	}
	
	public void delete(int stage)
	{
		int size = getArraySize();
		if(size!=-1)
		{
			if(stage<size)
			{
				// Rewrites the file without the chosen stage; with only one stage left, the file
				// is removed instead.
				if(size>1)
				{
					int stages[][][] = read();
					int saveStages[][][] = new int[stages.length-1][stages[0].length][stages[0][0].length];
					int index =0;
					for(int i=0;i<stages.length;i++)
					{
						if(i!=stage)
						{
							saveStages[index] = stages[i];
							index++;
						}
					}
					write(saveStages);
				}
				else if(size==1)
				{
					fileDelete();
				}
				getArraySize();
			}
		}
	}
	
	private boolean fileDelete()
	{
		return new File(filePath+fileName).delete();
	}
	
	public int[][] read(int stage)
	{
		int[][] stages = null;
		int size = getArraySize();
		// When size is -1 the file cannot be opened, so the IOException path returns null.
		if(size==-1||stage<size)
		{
			int h=0;
			// block grid rows, columns
			stages = new int[15][9];
			File file = new File(filePath+fileName);
			try {
				FileReader fr = new FileReader(file);
				BufferedReader br = new BufferedReader(fr);
				int nowStage=0;
				while(true)
				{
					String temp = br.readLine();
					if(temp == null)
					{
						break;
					}
					// A blank line splits into one empty token, which is why a length of 1 marks a
					// stage boundary.
					String split[] = temp.trim().split(",");
					
					if(nowStage==stage)
					{
						if(split.length>1)
						{
							for(int i=0;i<split.length;i++)
							{
								stages[h][i] = Integer.parseInt(split[i]);
							}
							h++;
						}
						else
						{
							// Stops at the blank line that ends the requested stage; rows beyond
							// the lines read stay 0.
							break;
						}
					}
					if(split.length==1)
					{
						nowStage++;
					}
				}
				br.close();
				fr.close();
			} catch (IOException e) {
				stages = null;
			}
		}
		return stages;
	}
	
	public int[][][] read()
	{
		int size = getArraySize();
		int[][][] stages = null;
		if(size!=-1)
		{
			int s=0;
			int h=0;
			// stage count, block grid rows, columns
			stages = new int[size][15][9];
			File file = new File(filePath+fileName);
			try {
				FileReader fr = new FileReader(file);
				BufferedReader br = new BufferedReader(fr);
				while(true)
				{
					String temp = br.readLine();
					if(temp == null)
					{
						break;
					}
					String split[] = temp.trim().split(",");
					if(split.length>1)
					{
						for(int i=0;i<split.length;i++)
						{
							stages[s][h][i] = Integer.parseInt(split[i]);
						}
					}
					// Row index advances on every line, including the separator, and is reset to 0
					// once the separator is seen.
					h++;
					if(split.length==1)
					{
						s++;
						h=0;
					}
				}
				
				br.close();
				fr.close();
			} catch (IOException e) {
				stages = null;
			}
		}
		return stages;
	}
	
	public boolean write(int[][][] stages)
	{
		try {
			FileWriter fw = new FileWriter(filePath+fileName);
			BufferedWriter bw = new BufferedWriter(fw);
			PrintWriter pw = new PrintWriter(bw,true);
			
			for(int s=0;s<stages.length;s++)
			{
				for(int h=0;h<stages[s].length;h++)
				{
					for(int w=0;w<stages[s][h].length;w++)
					{
						pw.print(stages[s][h][w]);
						if(w==stages[s][h].length-1)
						{
							// The last row of a stage gets no line break here; the two println
							// calls below end that row and add the blank separator line.
							if(h!=stages[s].length-1)
							{
								pw.println();
							}
						}
						else
						{
							pw.print(",");
						}
					}
				}
				if(s!=stages.length-1)
				{
					pw.println();
					pw.println();
				}
			}
			pw.close();
			bw.close();
			fw.close();
			getArraySize();
			// PrintWriter hides write errors, so checkError is the only sign of a failed write
			// once the file is closed.
			if(pw.checkError()) return false;
		} catch (IOException e) {
			return false;
		}
		
		return true;
	}
	
	/**
	 * Accepts file names ending in .sql in any letter case.
	 */
	class SQLFilenameFilter implements FilenameFilter{

		@Override
		public boolean accept(File dir, String filename) {
			filename = filename.toLowerCase();
			return filename.endsWith(".sql");
		}
		
	}
}
