import com.tallera.affix.KanqResource;
import com.tallera.affix.support.AffixOperaterManager;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

import org.springframework.core.io.ByteArrayResource;

/** 示例：按配置上传本地文件，再下载并打印其内容
 * args: config name on the classpath, storage path, local file
 */
public class AffixExample {

	public static void main(String[] args) throws Exception {
		// Exactly three arguments are required; any other count exits with status 2 before a
		// manager is created.
		if(args.length != 3){
			System.err.println("usage: AffixExample <config on the classpath> <storage path> <local file>");
			System.exit(2);
		}
		AffixOperaterManager manager = new AffixOperaterManager(args[0]);
		manager.init();
		// The whole local file is read into memory before the upload, so its size is limited by
		// the heap.
		manager.upload(new BytesResource(Files.readAllBytes(Paths.get(args[2]))), args[1]);
		try (InputStream is = manager.download(args[1]).getInputStream()) {
			// The stored bytes are always decoded as UTF-8, so a file in another encoding or a
			// binary file prints as mangled text.
			System.out.print(new String(is.readAllBytes(), StandardCharsets.UTF_8));
		}
	}

	/** The caller's upload: the local file's bytes as a KanqResource.
	 */
	static class BytesResource extends ByteArrayResource implements KanqResource {
		BytesResource(byte[] bytes) {
			super(bytes);
		}
	}
}
