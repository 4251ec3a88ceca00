package app.wallet.ui;

import android.content.Context;
import android.graphics.drawable.PictureDrawable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.Registry;
import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.ResourceDecoder;
import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.resource.SimpleResource;
import com.bumptech.glide.module.GlideModule;
import com.caverock.androidsvg.SVG;
import com.caverock.androidsvg.SVGParseException;

import java.io.IOException;
import java.io.InputStream;

/// The SVG decoding behind [WithdrawCallback]'s .svg images, which it loads with
/// Glide.as(PictureDrawable.class). Named in the manifest's meta-data ("GlideModule"), it
/// registers itself as an InputStream -> SVG decoder and an SVG -> PictureDrawable transcoder
/// that keeps the SVG's own size.
public final class SvgGlideModule implements GlideModule, ResourceDecoder<InputStream, SVG> {
	@Override
	public final void applyOptions(Context context, GlideBuilder builder) {
	}

	@Override
	public final void registerComponents(Context context, Glide glide, Registry registry) {
		registry.append(InputStream.class, SVG.class, this).register(SVG.class, PictureDrawable.class,
				(resource, options) -> new SimpleResource<>(new PictureDrawable(resource.get().renderToPicture())));
	}

	@Override
	public final boolean handles(InputStream source, Options options) {
		return true;
	}

	@Override
	public final Resource<SVG> decode(InputStream source, int width, int height, Options options) throws IOException {
		try {
			return new SimpleResource<>(SVG.getFromInputStream(source));
		} catch (SVGParseException e) {
			throw new IOException("Cannot read SVG", e);
		}
	}
}
