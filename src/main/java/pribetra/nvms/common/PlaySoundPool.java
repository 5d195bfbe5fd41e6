package pribetra.nvms.common;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;

import java.util.HashMap;

/**
 * Short sound effects (e.g. the screen capture click), loaded from raw resources under a key of
 * the caller's choice and played by that key.
 */
public class PlaySoundPool {
	private Context m_Context;
	private SoundPool m_SoundPool;
	// 调用者的键 -> SoundPool 的声音ID
	private HashMap<Integer, Integer> m_mapSoundID = new HashMap<Integer, Integer>();

	public PlaySoundPool(Context p_Context) {
		m_Context = p_Context;
		m_SoundPool = new SoundPool(4, AudioManager.STREAM_MUSIC, 0);
	}

	public void loadSfx(int p_nRawRes, int p_nKey) {
		m_mapSoundID.put(p_nKey, m_SoundPool.load(m_Context, p_nRawRes, 1));
	}

	/**
	 * p_nLoop: 0 plays once, -1 loops for ever, n repeats n more times. A key never loaded plays
	 * nothing.
	 */
	public void play(int p_nKey, int p_nLoop) {
		Integer nSoundID = m_mapSoundID.get(p_nKey);
		if (nSoundID != null) {
			m_SoundPool.play(nSoundID, 1.0f, 1.0f, 1, p_nLoop, 1.0f);
		}
	}

	public void release() {
		m_SoundPool.release();
		m_mapSoundID.clear();
	}
}
