/*
 * Stand-in for the PribetraSDK library and the devices behind it: the pictures and sound the
 * stand-in devices send, and the stand-in's own record file format.
 */
package pribetra.sdkstub;

import android.graphics.Bitmap;
import android.media.AudioTrack;

import java.io.BufferedInputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;

class StandInFrames
{
	// 录像文件头标记 "PRBT"
	static final int RECORD_MAGIC = 0x50524254;

	private static final int[] CAMERA_COLORS = { 0xFF1E5AA8, 0xFF2E8B57, 0xFFB03A2E, 0xFF7D3C98,
			0xFFB9770E, 0xFF117A65, 0xFF5D6D7E, 0xFFA04000 };

	/**
	 * One picture: a background coloured by camera (darker for streams after the first), a white
	 * bar that moves with the frame count and a yellow square placed by pan/tilt and sized by
	 * zoom. Returns the pixel buffer, reused by the next call when the size stays.
	 */
	static int[] paint(Bitmap p_bitmap, int[] p_pixels, int p_nCamera, int p_nStream, int p_nFrameNo,
			int p_nPan, int p_nTilt, int p_nZoom)
	{
		if (p_bitmap == null || p_bitmap.isRecycled())
		{
			return p_pixels;
		}
		int nWidth = p_bitmap.getWidth();
		int nHeight = p_bitmap.getHeight();
		if (p_pixels == null || p_pixels.length != nWidth * nHeight)
		{
			p_pixels = new int[nWidth * nHeight];
		}
		int nColor = CAMERA_COLORS[Math.abs(p_nCamera - 1) % CAMERA_COLORS.length];
		if (p_nStream > 1)
		{
			nColor = 0xFF000000 | ((nColor >> 1) & 0x7F7F7F);
		}
		Arrays.fill(p_pixels, nColor);

		int nBarWidth = Math.max(2, nWidth / 40);
		int nBarX = (int) ((long) p_nFrameNo * Math.max(1, nWidth / 100) % nWidth);
		fillRect(p_pixels, nWidth, nHeight, nBarX, 0, nBarWidth, nHeight, 0xFFFFFFFF);

		int nSide = Math.min(Math.min(nWidth, nHeight) / 8 * Math.max(1, p_nZoom), Math.min(nWidth, nHeight));
		int nCenterX = nWidth / 2 + p_nPan * nWidth / 200;
		int nCenterY = nHeight / 2 + p_nTilt * nHeight / 200;
		fillRect(p_pixels, nWidth, nHeight, nCenterX - nSide / 2, nCenterY - nSide / 2, nSide, nSide, 0xFFFFD700);

		try
		{
			p_bitmap.setPixels(p_pixels, 0, nWidth, 0, 0, nWidth, nHeight);
		}
		catch (RuntimeException e)
		{
			// 位图已被回收
		}
		return p_pixels;
	}

	private static void fillRect(int[] p_pixels, int p_nWidth, int p_nHeight, int p_nX, int p_nY, int p_nW,
			int p_nH, int p_nColor)
	{
		int nLeft = Math.max(0, p_nX);
		int nRight = Math.min(p_nWidth, p_nX + p_nW);
		int nBottom = Math.min(p_nHeight, p_nY + p_nH);
		if (nLeft >= nRight)
		{
			return;
		}
		for (int y = Math.max(0, p_nY); y < nBottom; y++)
		{
			Arrays.fill(p_pixels, y * p_nWidth + nLeft, y * p_nWidth + nRight, p_nColor);
		}
	}

	/**
	 * Writes p_nMillis of sound into the track: 8000 Hz mono 16-bit PCM, a tone whose pitch
	 * tells the camera. Returns the sample count to continue from.
	 */
	static int writeTone(AudioTrack p_audioTrack, int p_nCamera, int p_nSample, int p_nMillis)
	{
		int nSamples = 8 * p_nMillis;
		byte[] data = new byte[nSamples * 2];
		double dStep = 2 * Math.PI * (300 + 100 * p_nCamera) / 8000;
		for (int i = 0; i < nSamples; i++)
		{
			short sValue = (short) (8000 * Math.sin(dStep * (p_nSample + i)));
			data[2 * i] = (byte) sValue;
			data[2 * i + 1] = (byte) (sValue >> 8);
		}
		try
		{
			p_audioTrack.write(data, 0, data.length);
		}
		catch (RuntimeException e)
		{
			// 音轨已释放
		}
		return p_nSample + nSamples;
	}

	/**
	 * Record file: int magic, int version, int width, int height, int fps, int camera, int stream,
	 * long begin (ms since 1970), UTF device id; then per frame five ints: ms after begin, frame
	 * number, pan, tilt, zoom.
	 */
	static void writeHeader(DataOutputStream p_out, int p_nWidth, int p_nHeight, int p_nFps, int p_nCamera,
			int p_nStream, long p_lBegin, String p_strDeviceId) throws IOException
	{
		p_out.writeInt(RECORD_MAGIC);
		p_out.writeInt(1);
		p_out.writeInt(p_nWidth);
		p_out.writeInt(p_nHeight);
		p_out.writeInt(p_nFps);
		p_out.writeInt(p_nCamera);
		p_out.writeInt(p_nStream);
		p_out.writeLong(p_lBegin);
		p_out.writeUTF(p_strDeviceId);
	}

	static void writeFrame(DataOutputStream p_out, int p_nOffset, int p_nFrameNo, int[] p_ptz) throws IOException
	{
		p_out.writeInt(p_nOffset);
		p_out.writeInt(p_nFrameNo);
		p_out.writeInt(p_ptz[0]);
		p_out.writeInt(p_ptz[1]);
		p_out.writeInt(p_ptz[2]);
	}

	/**
	 * A record file read back; null when the file is missing or not in the format above.
	 */
	static class RecordFile
	{
		int m_nWidth;
		int m_nHeight;
		int m_nFps;
		int m_nCamera;
		int m_nStream;
		long m_lBegin;
		ArrayList<int[]> m_listFrame = new ArrayList<int[]>();
	}

	static RecordFile readRecord(String p_strPath)
	{
		DataInputStream in = null;
		try
		{
			in = new DataInputStream(new BufferedInputStream(new FileInputStream(p_strPath)));
			if (in.readInt() != RECORD_MAGIC)
			{
				return null;
			}
			in.readInt();
			RecordFile objRecordFile = new RecordFile();
			objRecordFile.m_nWidth = in.readInt();
			objRecordFile.m_nHeight = in.readInt();
			objRecordFile.m_nFps = in.readInt();
			objRecordFile.m_nCamera = in.readInt();
			objRecordFile.m_nStream = in.readInt();
			objRecordFile.m_lBegin = in.readLong();
			in.readUTF();
			while (in.available() >= 20)
			{
				objRecordFile.m_listFrame.add(new int[] { in.readInt(), in.readInt(), in.readInt(), in.readInt(),
						in.readInt() });
			}
			return objRecordFile;
		}
		catch (IOException e)
		{
			return null;
		}
		finally
		{
			try
			{
				if (in != null)
				{
					in.close();
				}
			}
			catch (IOException e)
			{
			}
		}
	}
}
